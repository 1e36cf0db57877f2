/*
 * Exercises copyTo, readText and closeWithSuppressed on a large copy, on non-ASCII and empty text,
 * and on a close that throws. The last check also calls closeWithSuppressed on a null Closeable
 * with a null cause, which must return without throwing.
 */
package io.streams

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.StringReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class StreamsTest {
    @Test
    fun copiesAndReadsAllAndKeepsTheFirstFailure() {
        // toByte() wraps past 127, so the 10,000 bytes cycle through all 256 values.
        val bytes = ByteArray(10_000) { it.toByte() }
        val out = ByteArrayOutputStream()
        // 10,000 is not a multiple of 7 (1,428 × 7 = 9,996), so the last read fills only 4 bytes
        // of the buffer, and the returned count must still be 10,000.
        assertEquals(10_000L, ByteArrayInputStream(bytes).copyTo(out, bufferSize = 7))
        assertArrayEquals(bytes, out.toByteArray())
        assertEquals("héllo\nworld", StringReader("héllo\nworld").readText())
        assertEquals("", StringReader("").readText())

        val failing = Closeable { throw IOException("close") }
        val primary = IllegalStateException("primary")
        failing.closeWithSuppressed(primary)
        assertEquals("close", primary.suppressed.single().message)
        (null as Closeable?).closeWithSuppressed(null)
    }
}
