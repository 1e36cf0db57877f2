package instrument

import java.io.File

/**
 * A crash report: its kind and the throwable's stack trace. [save] writes it to a file of its own
 * under "instrument" in the temp dir (on Android, java.io.tmpdir is the app's cache dir).
 */
class ReportData private constructor(private val type: Type, private val text: String) {
    enum class Type { FensaTix }

    object Builder {
        @JvmStatic
        fun build(throwable: Throwable?, type: Type): ReportData =
            ReportData(type, throwable?.stackTraceToString().orEmpty())
    }

    fun save(): File {
        val dir = File(System.getProperty("java.io.tmpdir"), "instrument").apply { mkdirs() }
        return File.createTempFile("${type.name}_", ".txt", dir).apply { writeText(text) }
    }
}
