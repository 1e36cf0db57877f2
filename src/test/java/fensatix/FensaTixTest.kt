/*
 * Checks that FensaTix.report neither shields the given object nor writes a report before
 * enable(), and does both after it. Reports are counted as files in the temp folder's instrument
 * directory whose text contains the exception message.
 */
package fensatix

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FensaTixTest {
    @Test
    fun shieldsAndSavesAReportOnlyOnceEnabled() {
        val reports = File(System.getProperty("java.io.tmpdir"), "instrument")
        fun reportsOf(marker: String) = reports.listFiles().orEmpty().count { it.readText().contains(marker) }
        // The nanoTime suffix makes the message unique, so report files left by earlier runs never
        // match it.
        val marker = "boom-${System.nanoTime()}"
        val bubble = Any()

        FensaTix.report(IllegalStateException(marker), bubble)
        assertFalse(FensaTix.isShielded(bubble))
        assertEquals(0, reportsOf(marker))

        FensaTix.enable()
        FensaTix.report(IllegalStateException(marker), bubble)
        assertTrue(FensaTix.isShielded(bubble))
        assertEquals(1, reportsOf(marker))
    }
}
