package errorcode

import app.error.ErrorCode
import com.torleren.ferrari.App
import com.torleren.redteago.R

/**
 * Turns a server error code into the hint the user reads, from the app's strings. A code with no
 * hint of its own gets the generic request-failed text.
 */
class ErrorCodeHelper private constructor() {

    fun getErrorCodeHint(code: String): String =
        App.context.getString(HINTS[code] ?: R.string.msg_request_failed)

    companion object {
        val instance = ErrorCodeHelper()

        private val HINTS = mapOf(
            ErrorCode.RT_NOBEL_ERROR_1002.code to R.string.RT_NOBEL_ERROR_1002,
            "RT_NOBEL_ERROR_3008" to R.string.RT_NOBEL_ERROR_3008,
            "RT_NOBEL_ERROR_3009" to R.string.RT_NOBEL_ERROR_3009,
            "RT_NOBEL_ERROR_15001" to R.string.RT_NOBEL_ERROR_15001,
            "RT_NOBEL_ERROR_15002" to R.string.RT_NOBEL_ERROR_15002
        )
    }
}
