/*
 * Once enable() has been called, report records each bubble in a weak-keyed set that isShielded
 * queries. It passes the throwable to ErrorAnalyzer and a saved ReportData when the Facebook SDK's
 * auto-log-app-events flag is on, then hands it to rethrowOnMain. isEnabled returns a constant and
 * does not read the enabled field.
 */
package fensatix

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import instrument.ErrorAnalyzer
import instrument.ReportData
import java.util.Collections
import java.util.WeakHashMap

object FensaTix {

    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    /**
     * Only enable() writes this private flag, so once it is true it stays true for the life of the
     * process.
     */
    private var enabled = false

    /**
     * The set is backed by a WeakHashMap, so a bubble stays shielded only while something else
     * still references it, and membership uses the bubble's equals and hashCode.
     */
    private val shielded: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(
        throwable: Throwable?,
        bubble: Any
    ) {
        // Until enable() runs, report does nothing, not even record the bubble.
        if (!enabled) {
            return
        }

        // The bubble is recorded before the auto-log-app-events check, so isShielded sees it even
        // when analysis is skipped.
        shielded.add(bubble)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ErrorAnalyzer.analyze(throwable)
            ReportData.Builder.build(throwable, ReportData.Type.FensaTix).save()
        }

        rethrowOnMain(throwable)
    }

    @JvmStatic
    fun isShielded(value: Any): Boolean {
        return value in shielded
    }

    @JvmStatic
    fun rethrowOnMain(throwable: Throwable?) {
        // The throw happens inside a posted message on the main thread, outside the caller's
        // stack, so no try/catch around report can intercept it.
        if (isEnabled()) {
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException(throwable)
            }
        }
    }
}
