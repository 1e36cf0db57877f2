package app.error

import java.io.IOException

/** A request given up because the device has no network. */
class NetworkException(message: String) : IOException(message)
