/*
 * Pins the app's formatting and input rules: data sizes, durations, prices and volumes, e-mail and
 * password checks, and QR bitmaps. Expected texts are built from the app's own string and plural
 * resources, so the tests check the chosen numbers and units rather than the wording.
 */
package app.helper

import app.esim.helper.InputValidator
import app.esim.helper.UiUtil
import com.torleren.redteago.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormattingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val res = context.resources

    @Test
    fun dataSizesPickTheirUnit() {
        // 2^30 bytes; the sizes below are multiples and fractions of it.
        val gb = 1024L * 1024 * 1024
        // 2048 GB becomes 2.0 TB, so units step by 1024.
        assertEquals(context.getString(R.string.TB, "2.0"), DataSizeFormatter.formatSize(context, 2048 * gb))
        assertEquals(context.getString(R.string.GB, "1.5"), DataSizeFormatter.formatSize(context, gb * 3 / 2))
        // Half a GB is shown as 512 MB, with no decimals.
        assertEquals(context.getString(R.string.MB, "512"), DataSizeFormatter.formatSize(context, gb / 2))
        // 1000 bytes, below one MB, comes out as 0 GB rather than in a smaller unit.
        assertEquals(context.getString(R.string.GB, "0"), DataSizeFormatter.formatSize(context, 1000))
        assertEquals(3 * gb, DataSizeFormatter.toBytes(DataSizeFormatter.DataUnit.GB, 3))
    }

    @Test
    fun durationsDropTheSmallestUnitOnceDaysShow() {
        val minute = 60_000L
        val hour = 60 * minute
        val day = 24 * hour
        val days = { n: Long -> res.getQuantityString(R.plurals.text_time_day, n.toInt(), n) }
        val hours = { n: Long -> res.getQuantityString(R.plurals.text_time_hour, n.toInt(), n) }
        val minutes = { n: Long -> res.getQuantityString(R.plurals.text_time_minute, n.toInt(), n) }
        // One day, one hour and one minute: the minute is dropped once days show.
        assertEquals("${days(1)} ${hours(1)}", TimeUtil.formatDuration(context, day + hour + minute, 0))
        // Two days and five minutes shows only the days.
        assertEquals(days(2), TimeUtil.formatDuration(context, 2 * day + 5 * minute, 0))
        assertEquals("${hours(3)} ${minutes(2)}", TimeUtil.formatDuration(context, 3 * hour + 2 * minute, 0))
        // Thirty seconds rounds down to zero minutes.
        assertEquals(minutes(0), TimeUtil.formatDuration(context, 30_000, 0))
    }

    @Test
    fun pricesAndVolumes() {
        // Prices are in ten-thousandths: 125000 / 10000 = 12.50.
        assertEquals("12.50", UiUtil.formatPrice(125000))
        assertEquals("0.50", UiUtil.formatPrice(5000))
        // Volumes are in MB: 2047 / 1024 rounds down to 1 GB, and 500 stays in MB.
        assertEquals(context.getString(R.string.text_gb, 1), UiUtil.formatVolume(context, 2047))
        assertEquals(context.getString(R.string.text_mb, 500), UiUtil.formatVolume(context, 500))
        // A limit of -1 gives Unlimited; any other value shows the text passed in.
        assertEquals(context.getString(R.string.Unlimited), AppInfo.formatLimit(context, -1, "5"))
        assertEquals("5", AppInfo.formatLimit(context, 5, "5"))
    }

    @Test
    fun inputRules() {
        assertTrue(InputValidator.isValidEmail("ann@mail.example"))
        // Each address is rejected: missing, empty, no @, two @, nothing before @, no dot in the
        // domain, an empty label, or a one-letter ending.
        listOf(null, "", "ann", "a@b@c.de", "@mail.com", "ann@mail", "ann@.com", "ann@mail.c")
            .forEach { assertFalse(it, InputValidator.isValidEmail(it)) }
        assertTrue(InputValidator.isValidPassword("secret12"))
        // Each password is rejected: missing, five characters, spaces only, letters only, digits
        // only.
        listOf(null, "abc12", "        ", "abcdefgh", "12345678")
            .forEach { assertFalse(it, InputValidator.isValidPassword(it)) }
    }

    @Test
    fun qrCodeIsBlackOnWhite() {
        val bitmap = QrCodeGenerator.createQrCode("LPA:1\$smdp.example\$ABC", 200, 200)!!
        assertEquals(200, bitmap.width)
        assertEquals(android.graphics.Color.WHITE, bitmap.getPixel(0, 0))
        // the top-left finder pattern is black just inside the quiet zone
        val dark = (0 until 100).any { bitmap.getPixel(it, it) == android.graphics.Color.BLACK }
        assertTrue(dark)
        // Empty content gives no bitmap.
        assertNull(QrCodeGenerator.createQrCode("", 200, 200))
    }
}
