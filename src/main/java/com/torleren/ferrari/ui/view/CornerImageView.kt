/*
 * An AppCompatImageView that adds only setRoundCorner, which builds a RoundCornerHelper on this
 * view and passes it the radius.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import corner.RoundCornerHelper

/**
 * 带圆角的ImageView
 */
class CornerImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    fun setRoundCorner(radius: Int) {
        val helper = RoundCornerHelper(this)
        helper.setRadius(radius)
    }
}
