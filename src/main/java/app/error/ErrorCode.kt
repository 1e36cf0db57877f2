package app.error

/** The server's error codes that the app acts on; each code is its name. */
enum class ErrorCode(val code: String) {
    RT_NOBEL_ERROR_1001("RT_NOBEL_ERROR_1001"),
    RT_NOBEL_ERROR_1002("RT_NOBEL_ERROR_1002"),
    RT_NOBEL_ERROR_1003("RT_NOBEL_ERROR_1003"),
    RT_NOBEL_ERROR_1010("RT_NOBEL_ERROR_1010"),
    RT_NOBEL_ERROR_1017("RT_NOBEL_ERROR_1017"),
    RT_NOBEL_ERROR_6008("RT_NOBEL_ERROR_6008")
}
