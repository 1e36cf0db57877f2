/*
 * Checks InputChecker.isSensitiveInput, which flags a view as holding personal data either from
 * its TextView input type (password, phone, person name) or from its text (a card number that
 * passes the Luhn check, an e-mail address). Other text, and a View that is not a TextView, are
 * not flagged.
 */
package app.validation

import android.text.InputType
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InputCheckerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun field(text: String, type: Int = InputType.TYPE_CLASS_TEXT) =
        TextView(context).apply { inputType = type; setText(text) }

    @Test
    fun flagsPersonalDataByTypeOrText() {
        val sensitive = listOf(
            field("", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
            field("", InputType.TYPE_CLASS_PHONE),
            field("", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME),
            field("4539 1488 0343 6467"),     // passes the Luhn check
            field("someone@example.com"),
        )
        // The first entry differs from the flagged card number only in its last digit, which
        // breaks the Luhn checksum, so card detection rests on the checksum and not on the digit
        // pattern. The bare View shows that non-text views answer false.
        val plain = listOf(field("4539 1488 0343 6468"), field("hello"), field("12345"), View(context))
        assertEquals(listOf(true, true, true, true, true), sensitive.map(InputChecker::isSensitiveInput))
        assertEquals(listOf(false, false, false, false), plain.map(InputChecker::isSensitiveInput))
    }
}
