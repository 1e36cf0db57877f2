/*
 * Draws one page dot as a rounded rectangle in one of two colors and animates between them.
 * Setting status starts a combined color, inset and layout-width animation, but only once
 * onMeasure has filled offset; before that only the field changes. The animators write
 * currentColor and inset, which onDraw reads to place the rectangle. onMeasure derives offset,
 * dotSize and cornerRadius from the measured size, so a measure pass must come before drawing.
 */
package com.torleren.ferrari.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torleren.ferrari.R

/**
 * Custom View for page indicator.
 *
 * Out: a page indicator using two colors that animates its color, inset and width on status change.
 *
 * @constructor Creates an indicator.
 * @param context which context should the indicator own.
 * @param attrs the attr to set up your indicator, like colors.
 */
class PageIndicator : View {

    enum class Status(val value: Int) {
        SELECTED(1), UNSELECTED(0)
    }

    private var paint: Paint = Paint()
    /**
     * Half the gap between measured width and height; it stays null until the first onMeasure,
     * which is what gates the status animations.
     */
    private var offset: Int? = null
    private var dotSize: Int = 20
    private var cornerRadius: Int? = null
    /**
     * Distance in pixels of the drawn rectangle from each edge, animated between 0 when selected
     * and offset when unselected.
     */
    private var inset: Int
    private var animating: Boolean = false
    private var bounds: RectF? = null
    private var currentColor: Int
    private var duration: Long = 500

    /**
     * Selecting animates the layout width from indicatorHeight to indicatorWidth, and unselecting
     * does the reverse, so both must be set before status changes.
     */
    var indicatorWidth: Int = 0
    var indicatorHeight: Int = 0
    private var selectedColor: Int? = null
    private var unselectedColor: Int? = null

    // Assigning here only animates once the view has been measured (offset is set in onMeasure).
    var status: Status = Status.UNSELECTED
        set(value) {
            field = value
            when (value) {
                Status.SELECTED -> {
                    if (offset != null) {
                        animateStatusChange(unselectedColor!!, selectedColor!!, offset!!, 0,
                                indicatorHeight, indicatorWidth)
                    }
                }
                Status.UNSELECTED -> {
                    if (offset != null) {
                        animateStatusChange(selectedColor!!, unselectedColor!!, 0, offset!!,
                                indicatorWidth, indicatorHeight)
                    }
                }
            }
        }

    /**
     * Runs the attribute constructor first, then overrides its colors; the status assignment here
     * does not animate because offset is still null.
     */
    constructor(context: Context?, unselectedColor: Int, selectedColor: Int, status: Status) : this(context, null) {
        this.selectedColor = selectedColor
        this.unselectedColor = unselectedColor
        this.status = status
        currentColor = when (status) {
            Status.SELECTED -> selectedColor
            Status.UNSELECTED -> unselectedColor
        }
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // unselectedColor is still null at this point, so this gives white until the attribute
        // read below replaces it.
        currentColor = unselectedColor ?: Color.WHITE
        inset = -1
        paint.isDither = true
        // A missing attribute falls back to black for the selected color and gray for the
        // unselected one.
        val styledAttrs = context?.obtainStyledAttributes(attrs, R.styleable.PageIndicator)
        // Attributes are read through the generated styleable index constants.
        this.selectedColor = styledAttrs?.getColor(R.styleable.PageIndicator_indicatorSelectedColor, Color.BLACK)
        this.unselectedColor = styledAttrs?.getColor(R.styleable.PageIndicator_indicatorUnselectedColor, Color.GRAY)
        currentColor = unselectedColor ?: Color.WHITE
        styledAttrs?.recycle()
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setUnselectedColor(color: Int) {
        unselectedColor = color
        invalidate()
    }

    private fun createColorAnimator(from: Int, to: Int): ValueAnimator {
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), from, to)
        with(colorAnimation) {
            duration = this@PageIndicator.duration
            addUpdateListener {
                // ArgbEvaluator interpolates each color channel separately; the invalidate below
                // also repaints the inset change, because the inset listener does not invalidate.
                currentColor = it.animatedValue as Int
                invalidate()
            }
        }
        return colorAnimation
    }

    private fun createInsetAnimator(from: Int, to: Int): ValueAnimator {
        val insetAnimation = ValueAnimator.ofInt(from, to)
        with(insetAnimation) {
            duration = this@PageIndicator.duration
            addUpdateListener {
                // There is no invalidate here, so the color animator running in the same set
                // triggers the redraws.
                inset = it.animatedValue as Int
            }
        }
        return insetAnimation
    }

    private fun createWidthAnimator(from: Int, to: Int): ValueAnimator {
        val widthAnimation = ValueAnimator.ofInt(from, to)
        with(widthAnimation) {
            addUpdateListener {
                // Writes the layout width directly and requests layout, so every frame runs
                // onMeasure again and refreshes offset, dotSize and cornerRadius.
                layoutParams.width = (it.animatedValue as Int)
                requestLayout()
            }
        }
        return widthAnimation
    }

    private fun animateStatusChange(fromColor: Int, toColor: Int, fromInset: Int, toInset: Int, fromWidth: Int, toWidth: Int) {
        animating = true
        val animatorSet = AnimatorSet()
        val changeColor = createColorAnimator(fromColor, toColor)
        val changeInset = createInsetAnimator(fromInset, toInset)
        val changeWidth = createWidthAnimator(fromWidth, toWidth)
        with(animatorSet) {
            playTogether(changeColor, changeInset, changeWidth)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animating = false
                }

            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = bounds ?: RectF().also { bounds = it }
        // When the inset would leave less than dotSize, the rectangle is instead centered at
        // dotSize. For example, a 60x20 view with inset 20 gives insetX 20 (60-40 is not below 20)
        // and insetY (20-20)/2 = 0, which is a 20x20 square. With inset 0 it fills the full 60x20.
        val insetX = when {
            width - inset * 2 < dotSize -> (width - dotSize) / 2
            else -> inset
        }
        val insetY = when {
            height - inset * 2 < dotSize -> (height - dotSize) / 2
            else -> inset
        }
        rect.set(insetX.toFloat(), insetY.toFloat(), (width - insetX).toFloat(), (height - insetY).toFloat())
        paint.color = currentColor
        canvas.clipRect(rect)
        canvas.drawRoundRect(rect, cornerRadius!!.toFloat(), cornerRadius!!.toFloat(), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, a 60x20 measurement gives offset 20, dotSize 20 and cornerRadius 30.
        offset = Math.abs(measuredWidth - measuredHeight) / 2
        // The -1 set in the constructor marks an inset that was never set; an unselected dot then
        // starts fully inset by offset.
        if (inset == -1 && status == Status.UNSELECTED) {
            inset = offset!!
        }
        dotSize = Math.min(measuredWidth, measuredHeight)
        cornerRadius = measuredWidth / 2
    }

}
