package app.orders

/** Posted when the cached orders change (fetched, refunded, logged out). */
class LoginEvent
