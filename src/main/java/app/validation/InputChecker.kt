/*
 * Classifies a view as a possible personal-data field when it is a password, holds digits that
 * pass a card-number checksum, or is set up for person names, postal addresses, phone numbers or
 * email. isSensitiveInput is the only public entry: it requires a TextView and ORs the private
 * checks, stopping at the first true. Most checks read only the view's inputType or transformation
 * method, while the card and email checks read its current text through ViewTextHelper.
 */
package app.validation

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import fensatix.FensaTix

/**
 * Decides whether a view may hold personal data. While FensaTix reports it active, every check
 * answers false, and any throwable is reported and treated as false.
 */
object InputChecker {
    /**
     * 检查是否是信用卡格式数字录入, 使用Luhn算法
     */
    private fun isValidCardNumber(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) {
            return false
        }

        return try {
            // All whitespace is removed first, so "1234 5678 9012 3456" is checked as 16 digits.
            val text = ViewTextHelper.readText(view).replace(Regex("\\s"), "")
            val length = text.length

            // Lengths outside 12..19 return false without looking at the characters, and a
            // non-digit inside that range returns false at once.
            if (length in 12..19) {
                // Luhn algorithm
                var sum = 0
                var doubleDigit = false
                // The loop walks from the rightmost digit and doubles every second one; a doubled
                // value above 9 has its digits summed, which equals num % 10 + 1 for 10..18, so 7
                // becomes 14 and then 5. The number passes when the total is a multiple of 10.
                for (i in length - 1 downTo 0) {
                    val c = text[i]
                    if (!c.isDigit()) {
                        return false
                    }

                    var num = c.digitToInt()
                    if (doubleDigit) {
                        num *= 2
                        if (num > 9) {
                            num = num % 10 + 1
                        }
                    }
                    sum += num
                    doubleDigit = !doubleDigit
                }
                sum % 10 == 0
            } else false
        } catch (t: Throwable) {
            FensaTix.report(t, this)
            false
        }
    }

    private fun hasTextVariation(view: TextView, variation: Int): Boolean {
        // Either the whole inputType equals the variation, or its class and variation bits equal
        // the text class plus that variation with flags masked off. TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS therefore matches the
        // password variation, while the same variation bits under TYPE_CLASS_NUMBER do not.
        val type = view.inputType
        return type == variation ||
            (type and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT or variation)
    }

    private fun isEmailInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) {
            return false
        }

        return try {
            // An email address inputType variation counts as email even if the text is empty.
            if (hasTextVariation(view, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) return true
            val text = ViewTextHelper.readText(view)
            !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
        } catch (t: Throwable) {
            FensaTix.report(t, this)
            false
        }
    }

    private fun isPasswordInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) {
            return false
        }

        return try {
            if (hasTextVariation(view, InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                return true
            }
            // A field also counts as a password when it masks its text with
            // PasswordTransformationMethod, even without the password variation in its inputType.
            val method = view.transformationMethod
            method is PasswordTransformationMethod
        }  catch (t: Throwable) {
            FensaTix.report(t, this)
            false
        }
    }

    private fun isPersonNameInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) {
            return false
        }

        return try {
            // The text class and person-name variation match, with other flags masked off.
            hasTextVariation(view, InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        } catch (t: Throwable) {
            FensaTix.report(t, this)
            false
        }
    }

    private fun isPhoneInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) {
            return false
        }

        return try {
            // The comparison is exact, so a phone field with any extra variation or flag bits set
            // does not count here.
            view.inputType == InputType.TYPE_CLASS_PHONE
        } catch (t: Throwable) {
            FensaTix.report(t, this)
            false
        }
    }

    private fun isPostalAddressInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) {
            return false
        }

        return try {
            hasTextVariation(view, InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
        } catch (t: Throwable) {
            FensaTix.report(t, this)
            false
        }
    }

    @JvmStatic
    fun isSensitiveInput(view: View): Boolean {
        if (FensaTix.isShielded(InputChecker::class.java)) {
            return false
        }

        return try {
            // Views that are not TextViews are never sensitive; the password check runs before the
            // card check, which reads and scans the text.
            view is TextView && (isPasswordInput(view)
                    || isValidCardNumber(view)
                    || isPersonNameInput(view)
                    || isPostalAddressInput(view)
                    || isPhoneInput(view)
                    || isEmailInput(view))
        } catch (t: Throwable) {
            FensaTix.report(t, InputChecker::class.java)
            false
        }
    }
}
