/*
 * A clickable text span that paints its text in the color_ea4446 resource with no underline. Its
 * onClick does nothing, so subclasses of this open class supply the click behavior.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.torleren.redteago.R

open class TouchableSpan : ClickableSpan {
    private var mIsPressed = false
    var context: Context

    constructor(context: Context) {
        this.context = context
    }

    override fun onClick(widget: View) {}
    fun setPressed(isSelected: Boolean) {
        mIsPressed = isSelected
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The color is resolved from the stored context on every draw, so it follows that
        // context's resources.
        ds.color = ContextCompat.getColor(context,R.color.color_ea4446)
        ds.isUnderlineText = false
    }
}
