package io.streams

import java.io.Closeable

/**
 * Closes this Closeable if present; when [e] is given, a failure while closing
 * is attached to it as a suppressed exception.
 */
internal fun Closeable?.closeWithSuppressed(e: Throwable?) {
    if (this == null) return
    // With no pending exception, a close failure propagates to the caller as is.
    if (e == null) {
        close()
    } else {
        try {
            close()
        } catch (closeException: Throwable) {
            // The original exception stays primary; the close failure is only recorded on it.
            e.addSuppressed(closeException)
        }
    }
}
