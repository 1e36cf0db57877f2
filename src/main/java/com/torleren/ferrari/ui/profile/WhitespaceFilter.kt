/*
 * Blocks inserted text that is only whitespace. The whole source is checked, so a typed single
 * space is dropped while "a b" passes unchanged.
 */
package com.torleren.ferrari.ui.profile

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

// Rejects input that consists only of whitespace
class WhitespaceFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source != null && TextUtils.isEmpty(source.trim())) {
            return ""
        }
        return source ?: ""
    }
}
