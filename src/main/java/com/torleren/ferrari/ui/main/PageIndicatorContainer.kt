package com.torleren.ferrari.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.torleren.ferrari.ui.main.PageIndicator.Status
import com.torleren.redteago.R

/**
 * Custom View for holding page indicators.
 *
 * In: a list of images.
 * Out: a row with one indicator per image.
 *
 * @constructor Creates an container.
 * @param context which context should the indicators own.
 * @param attrs the attr to set up your indicators.
 */
class PageIndicatorContainer(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var images: List<Any> = ArrayList()
    private var imageCount: Int? = null
    private var margin = 5
    private var indicators: MutableList<PageIndicator> = mutableListOf()
    private var currentIndex = 0
    /**
     * A unit is one eightieth of the screen width, so 1080 px gives 13 px. The selected width is 3
     * units.
     */
    private var unit: Int? = context?.resources?.displayMetrics?.widthPixels?.div(80)
    private var dotSize: Int? = unit
    private var selectedWidth: Int? = dotSize?.times(3)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    private fun rebuildIndicators() {
        indicators.clear()
        currentIndex = 0
        removeAllViews()
        imageCount?.let {
            for (i in 0 until it) {
                // The first page starts selected and wide, and the rest start as square dots.
                val initialStatus = if (i == 0) Status.SELECTED else Status.UNSELECTED
                val page = PageIndicator(context, context.resources.getColor(R.color.forgetColor),
                        context.resources.getColor(R.color.colorPrimary), initialStatus)
                val params = LinearLayout.LayoutParams(selectedWidth!!, dotSize!!)
                if (i == 0) {
                    params.width = selectedWidth!!
                    params.height = dotSize!!
                } else {
                    params.width = dotSize!!
                    params.height = dotSize!!
                }
                params.leftMargin = margin
                params.rightMargin = margin
                // Every page gets the selected size as its animation target, whatever size it
                // starts at.
                page.indicatorWidth = selectedWidth!!
                page.indicatorHeight = dotSize!!
                indicators.add(page)
                addView(page, params)
            }
            // With an empty list there is no index 0, so nothing is selected.
            indicators.firstOrNull()?.status = Status.SELECTED
        }
    }

    fun setCurrentIndex(index: Int) {
        // Selecting the current index does nothing. The index must be within the built indicators.
        if (index != currentIndex) {
            val oldIndex = currentIndex
            currentIndex = index
            indicators[oldIndex].status = Status.UNSELECTED
            indicators[index].status = Status.SELECTED
        }
    }

    fun setImageList(imageList: List<Any>) {
        images = imageList.toList()
        imageCount = imageList.size
        rebuildIndicators()
    }
}
