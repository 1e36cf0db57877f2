package instrument

/**
 * Finds where a reported throwable came from: the top frame of its root cause.
 */
object ErrorAnalyzer {
    @JvmStatic
    fun analyze(throwable: Throwable?): StackTraceElement? {
        var root = throwable ?: return null
        while (root.cause != null && root.cause !== root) root = root.cause!!
        return root.stackTrace.firstOrNull()
    }
}
