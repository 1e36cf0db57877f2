/*
 * An ImageSpan that centers its drawable vertically on the text line instead of using the base
 * alignment. draw moves the canvas so that the middle of the drawable bounds lines up with the
 * midpoint between the font's ascent and descent around the baseline y.
 */
package com.torleren.ferrari.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class VerticalAlignImageSpan : ImageSpan {
    constructor(b: Drawable) : super(b) {}
    constructor(b: Drawable, verticalAlignment: Int) : super(b, verticalAlignment) {}

    override fun draw(
        canvas: Canvas, text: CharSequence?,
        start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int,
        paint: Paint
    ) {
        val b = drawable
        val fm = paint.fontMetrics
        // Twice the text's vertical middle, because ascent is negative: y + ascent is the top and
        // y + descent is the bottom. With y 100, ascent -40 and descent 10, this gives 170, so the
        // middle is 85.
        val fontHeight = fm.descent + y + y + fm.ascent
        // The drawable's center is subtracted using integer division. With bounds from 0 to 30 the
        // center is 15, so ty is 70 and the image spans 70 to 100.
        val ty = fontHeight / 2 - (b.bounds.bottom + b.bounds.top) / 2
        canvas.save()
        canvas.translate(x, ty.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
