package app.error

/** A response that the server answered with success=false: its code and message. */
class ApiException(val code: String, val errorMessage: String?) : RuntimeException(errorMessage) {
    val errorCode: String
        get() = code
}
