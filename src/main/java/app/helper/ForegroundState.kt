/*
 * Holds one process-wide foreground flag behind a plain property, with no logging.
 */
package app.helper

object ForegroundState {
    private var foreground = false
    var isForeground: Boolean
        get() = foreground
        set(value) {
            foreground = value
        }

}
