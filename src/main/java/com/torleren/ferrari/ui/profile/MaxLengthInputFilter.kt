/*
 * Caps an edit field at 200 characters by cutting inserted text to whatever room the existing text
 * leaves.
 */
package com.torleren.ferrari.ui.profile

import android.text.InputFilter
import android.text.Spanned

class MaxLengthInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {

        // Length of the existing text that remains after replacing dstart..dend
        val keptLength = (dest?.length ?: 0) - (dend - dstart)
        val sourceLength = source?.length ?: 0
        if (sourceLength + keptLength <= 200) {
            return source ?: ""
        }

        // For example, with 195 characters kept and 10 pasted, 205 exceeds 200, so only the first
        // 5 pasted characters are inserted.
        val remainingLength = maxOf(200 - keptLength, 0)
        return source?.subSequence(0, remainingLength) ?: ""
    }
}
