package api

/** The gateway's Retrofit interface; the app calls none of its endpoints yet. */
interface CoreApi
