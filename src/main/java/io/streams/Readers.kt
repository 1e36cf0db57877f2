package io.streams

import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Copies all characters from this reader to the given [out] writer.
 * @return the number of characters copied.
 *
 */
@Throws(IOException::class)
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // The loop stops only when read returns -1; the Long total avoids Int overflow on large input.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * Reads this reader content as a [String].
 */
@Throws(IOException::class)
fun Reader.readText(): String {
    // An empty reader yields an empty string.
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
