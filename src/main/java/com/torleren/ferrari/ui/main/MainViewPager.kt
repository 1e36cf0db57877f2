/*
 * A ViewPager with switchable swiping: when scrollable is false, both touch overrides return false
 * without calling the superclass, so touches pass through and pages change only programmatically.
 */
package com.torleren.ferrari.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MainViewPager(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {
    private var scrollable = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    fun setScroll(isScroll: Boolean) {
        scrollable = isScroll
    }

}
