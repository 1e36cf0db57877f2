/*
 * Extends EditText so that a clear icon sits in the right compound-drawable slot only while the
 * field has focus and holds text, and a tap released over that right edge empties the text. Focus
 * changes and text changes both go through setClearIconVisible, which swaps only the right slot.
 * The touch handler checks whether that slot is filled to decide if a tap counts.
 */
package com.torleren.ferrari.ui.search

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.torleren.redteago.R

/**
 * 搜索框带清除文本功能输入框
 */
class ClearEditText(context: Context, attrs: android.util.AttributeSet) : EditText(context, attrs), View.OnFocusChangeListener {

    /**
     * 左边的图标
     */
    private var searchIcon: Drawable? = null

    /**
     * 清除文本时的图标
     */
    private var clearIcon: Drawable? = null
    /**
     * Mirrors the last focus callback, so onTextChanged shows the icon only while the field is
     * focused.
     */
    private var focused: Boolean = false

    init {
        searchIcon = compoundDrawables[0]
        if (null == searchIcon) {
            searchIcon = ContextCompat.getDrawable(context, R.drawable.icon_search_white)
        }
        clearIcon = compoundDrawables[2] ?: resources.getDrawable(R.drawable.drawable_cancle_white)

        // setCompoundDrawables draws nothing without bounds, so the icon gets them here, 10 pixels
        // wider and taller than its intrinsic size.
        clearIcon?.setBounds(0, 0, clearIcon!!.intrinsicWidth + 10, clearIcon!!.intrinsicHeight + 10)

        setClearIconVisible(false)
        onFocusChangeListener = this
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        focused = hasFocus
        if (hasFocus) {
            val isNotEmpty = text.isNotEmpty()
            setClearIconVisible(isNotEmpty)
        } else {
            setClearIconVisible(false)
        }

    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (focused) {
            setClearIconVisible(text.isNotEmpty())
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(event)
        if (compoundDrawables[2] == null) {
            return super.onTouchEvent(event)
        }
        // Hit test on the right strip: with width 300 and totalPaddingRight 60, a release at an x
        // between 240 and 300 clears the text, and that text change then hides the icon.
        if (event.x > width - totalPaddingRight && event.x < width) {
            setText("")
        }

        return super.onTouchEvent(event)
    }


    /**
     * 设置清除图标是否显示
     */
    protected fun setClearIconVisible(visible: Boolean) {
        val clearIcon: Drawable?
        val compoundDrawables = compoundDrawables
        if (visible) {
            clearIcon = this.clearIcon
        } else {
            clearIcon = null
        }
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], clearIcon, compoundDrawables[3])
    }
}
