/*
 * Caps a ScrollView's height so dialog content cannot grow past a computed limit. When inflated
 * with attributes, initialize derives maxHeight from 80% of the screen height minus a
 * reserved-height attribute, the dialog title dimension and vertical padding. onMeasure turns that
 * value into an AT_MOST spec. With the context-only constructor, maxHeight stays 0 and the
 * parent's spec is used unchanged.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.torleren.ferrari.R.styleable
import com.torleren.redteago.R
import app.esim.helper.UiUtil

/**
 * ScrollView that responds to a max height attribute.
 */
class DialogScrollView : ScrollView {
    private var maxHeight = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }

    constructor(context: Context?) : super(context)

    private fun initialize(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            val titleDimension = getResources().getDimensionPixelSize(R.dimen.dialog_title_height)
            val a = context.obtainStyledAttributes(attrs, styleable.DialogScrollView)

            // Other layout parameters.
            val TITLE_DEFAULT_HEIGHT = 0
            var maxDim = a.getDimensionPixelSize(styleable.DialogScrollView_dialogReservedHeight, TITLE_DEFAULT_HEIGHT)

            // Example: a 2000 px screen gives 1600, and subtracting 200 reserved, 150 title and 50
            // padding leaves 1200 px. A result of zero or less turns the cap off.
            maxHeight = (UiUtil.getScreenHeight(context) * 0.8).toInt() - maxDim - titleDimension - paddingTop - paddingBottom

            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newMeasureSpec: Int
        newMeasureSpec = if (maxHeight > 0) {
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newMeasureSpec)
    }
}
