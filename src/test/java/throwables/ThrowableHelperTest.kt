/*
 * Checks that ThrowableHelper.addSuppressed makes the second exception the first's only suppressed
 * exception, compared by identity through single() and assertSame.
 */
package throwables

import org.junit.Assert.assertSame
import org.junit.Test

class ThrowableHelperTest {
    @Test
    fun addsTheExceptionAsSuppressed() {
        val cause = RuntimeException("cause")
        val other = IllegalArgumentException("other")
        ThrowableHelper().addSuppressed(cause, other)
        assertSame(other, cause.suppressed.single())
    }
}
