package logging

import android.util.Log

/**
 * The app's one logger. A message is written to logcat when its level is at or below the level
 * set with [setLevel]: 0 writes errors only, 1 adds warnings, 2 adds info and 3 adds debug.
 */
object Logger {
    private const val ERROR = 0
    private const val WARN = 1
    private const val INFO = 2
    private const val DEBUG = 3

    @Volatile
    private var level = DEBUG

    @JvmStatic
    fun setLevel(level: Int) {
        this.level = level
    }

    @JvmStatic
    fun tag(name: String): String = "esim-$name"

    @JvmStatic
    fun d(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (level >= DEBUG) Log.d(this.tag(tag), msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (level >= INFO) Log.i(this.tag(tag), msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) = warn(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (level >= WARN) Log.w(this.tag(tag), msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) = error(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, tr: Throwable? = null) {
        if (level >= ERROR) Log.e(this.tag(tag), msg, tr)
    }

    @JvmStatic
    fun exception(tag: String, msg: String, tr: Throwable) = error(tag, msg, tr)
}
