/*
 * Sizes a ViewPager to the height of its current page rather than the height it is given.
 * Selecting a page calls requestLayout, which runs onMeasure again. onMeasure lets the base class
 * measure, then remeasures the child at the currentItem index with the parent's specs. It then
 * keeps the measured width and replaces the height with what resolveChildHeight returns.
 */
package com.torleren.ferrari.ui.main.areas

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class AreasViewPager: ViewPager {

    constructor(context: Context, attr: AttributeSet): super(context, attr)

    init {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Forces a fresh measure pass so the height follows the newly selected page.
                requestLayout()
            }
        })
    }

    private fun resolveChildHeight(heightMeasureSpec: Int, view: View): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        // EXACTLY keeps the given size. AT_MOST caps the child's height, so a 500 px child under
        // an 800 px limit gives 500. UNSPECIFIED uses the child's height as it is.
        if (mode != MeasureSpec.EXACTLY) {
            val desired = view.measuredHeight
            height = if (mode == MeasureSpec.AT_MOST) {
                Math.min(desired, height)
            } else {
                desired
            }
        }
        return height
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val child = getChildAt(currentItem)
        child?.measure(widthMeasureSpec, heightMeasureSpec)
        if (child != null) {
            setMeasuredDimension(measuredWidth, resolveChildHeight(heightMeasureSpec, child))
        }
    }
}
