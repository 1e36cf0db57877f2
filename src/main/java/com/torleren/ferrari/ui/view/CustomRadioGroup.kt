/*
 * A RadioGroup that wraps its children into rows, like a flow layout. onMeasure measures each
 * visible child at its natural size and packs the children left to right with horizontal gaps. It
 * starts a new row whenever the running width passes the container width. It then sets the height
 * to the row count times the tallest child, plus the vertical gaps, and stores that tallest height
 * for onLayout. onLayout repeats the same packing and bottom-aligns every child to that uniform
 * row height.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import com.torleren.redteago.R
import kotlin.math.max

class CustomRadioGroup : RadioGroup {
    /**
     * When true, onLayout mirrors each child's horizontal span from the right edge.
     */
    private var mIsRtl = false
    /**
     * These defaults are replaced in init by the gap_4 and gap_12 dimensions.
     */
    private var mMarginHorizontal = 20
    private var mMarginVertical = 20
    /** The tallest child's height, found in onMeasure; onLayout gives every row this height. */
    private var measuredRowHeight = 0
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        mMarginHorizontal = resources.getDimensionPixelOffset(R.dimen.gap_4)
        mMarginVertical = resources.getDimensionPixelOffset(R.dimen.gap_12)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        val width = r - l
        var sumWidth = 0
        var rowCount = 1
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                // 获取子view的宽高
                var cWidth = child.measuredWidth
                val cHeight = child.measuredHeight

                // 累加子view的宽度，算上子view之间的HorizontalSpace，如果大于了容器的宽度，则累加高度
                sumWidth += if (i == 0) cWidth else mMarginHorizontal + cWidth

                // 如果单个宽度大于了容器宽度
                var cT = measuredRowHeight * rowCount + mMarginVertical * (rowCount - 1)
                if (sumWidth > width) {
                    // The first child never opens a new row, even when it is too wide on its own;
                    // it is clamped instead.
                    if (i != 0) {
                        rowCount++
                    }
                    // A child wider than the container is clipped to that width, and sumWidth
                    // restarts at the child's width so the next child is placed to its right.
                    if (cWidth >= width) cWidth = width // 当单个宽度大于容器宽度时，将宽度设置为容器宽度
                    sumWidth = cWidth
                    cT = measuredRowHeight * rowCount + mMarginVertical * (rowCount - 1)
                }
                if (mIsRtl) {
                    // 从右向左布局的位置
                    child.layout(width - sumWidth, cT - cHeight, width - (sumWidth - cWidth), cT)
                } else {
                    // 从左向右布局的位置
                    val rWidth = sumWidth - cWidth
                    val rHeight = rowCount * measuredRowHeight + mMarginVertical * (rowCount - 1)
                    // The bottom edge is computed again here and comes out equal to cT.
                    child.layout(rWidth, cT - cHeight, sumWidth, rHeight)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec

        // Only the size is kept and the mode is ignored, so the group always takes the full width
        // it is offered.
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec)
        val childCount = childCount
        var width = widthMeasureSpec // 容器的宽度
        var sumWidth = 0 // 子View的累加宽度，当换行时置为子view的宽度
        var rowCount = 1 // 当前行数，从 1 开始，换行的时候加 1
        var maxHeight = 0 // 子view的最大高度
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                // 测量子View宽高，使用MeasureSpec.UNSPECIFIED也可以只用子view本身大小
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
                var cWidth = child.measuredWidth
                val cHeight = child.measuredHeight
                maxHeight = max(cHeight, maxHeight)
                // 当累加宽度大于容器宽度的时候，换行(增加行数)
                sumWidth += if (i == 0) cWidth else mMarginHorizontal + cWidth
                if (sumWidth > width) {
                    if (i != 0) {
                        rowCount++
                    }
                    // This must match the wrap rule in onLayout or the rows there would not fit
                    // the measured height. Example: width 300, gap 4, two children of 150 give
                    // 150, then 304 > 300, so rowCount becomes 2.
                    sumWidth = if (cWidth >= width) width // 当单个宽度大于容器宽度时，将宽度设置为容器宽度
                    else cWidth
                }
            }
        }
        width = widthMeasureSpec
        measuredRowHeight = maxHeight
        // Example: 2 rows, tallest child 40, gap 12 gives 40*2 + 12 = 92.
        setMeasuredDimension(width,
            maxHeight * rowCount + (rowCount - 1) * mMarginVertical)
    }

    companion object {
        private const val TAG = "CustomRadioGroup"
    }
}
