/*
 * Tracks which TouchableSpan a finger is on, so that span can show a pressed state and a matching
 * text selection. ACTION_DOWN stores the span under the touch in mPressedSpan, and a MOVE onto
 * anything else clears it. Any other action, such as UP or CANCEL, releases the span and forwards
 * the event to LinkMovementMethod only if a span was still pressed, then resets. getPressedSpan
 * turns raw touch coordinates into a text offset at each step.
 */
package com.torleren.ferrari.ui.view

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class LinkTouchMovementMethod : LinkMovementMethod() {
    private var mPressedSpan: TouchableSpan? = null

    override fun onTouchEvent(textView: TextView, spannable: Spannable,
                              event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, event)
            if (mPressedSpan != null) {
                mPressedSpan!!.setPressed(true)
                Selection.setSelection(spannable,
                        spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan))
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val touchedSpan = getPressedSpan(textView, spannable, event)
            if (mPressedSpan != null && touchedSpan !== mPressedSpan) {
                mPressedSpan!!.setPressed(false)
                mPressedSpan = null
                Selection.removeSelection(spannable)
            }
        } else {
            if (mPressedSpan != null) {
                mPressedSpan!!.setPressed(false)
                // The superclass sees the release as a link tap only here; if the finger slid off,
                // MOVE has already cleared mPressedSpan and the tap is dropped.
                super.onTouchEvent(textView, spannable, event)
            }
            mPressedSpan = null
            Selection.removeSelection(spannable)
        }
        // Every event is reported as handled, whether or not it touched a span.
        return true
    }

    private fun getPressedSpan(textView: TextView?, spannable: Spannable?,
                               motionEvent: MotionEvent?): TouchableSpan? {
        var x = motionEvent!!.x.toInt()
        var y = motionEvent.y.toInt()

        // Padding is subtracted and scroll added so x and y are in the text layout's own
        // coordinates.
        x -= textView!!.totalPaddingLeft
        y -= textView.totalPaddingTop

        x += textView.scrollX
        y += textView.scrollY

        val layout = textView.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())

        // The range is a single offset, so only spans covering that character match; if several
        // match, the first one returned wins.
        val link = spannable!!.getSpans(off, off, TouchableSpan::class.java)
        var touchedSpan: TouchableSpan? = null
        if (link.isNotEmpty()) {
            touchedSpan = link[0]
        }
        return touchedSpan
    }
}
