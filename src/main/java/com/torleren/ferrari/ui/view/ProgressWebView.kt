/*
 * WebView that draws a thin horizontal ProgressBar over its content while pages load, and passes
 * scroll changes to one listener. Every constructor runs init, which adds the bar as a child view
 * and installs a WebChromeClient that updates it. The bar hides at 100 and shows for any other
 * value, unless setProgressBarVisibility(false) has turned tracking off. Setting another
 * WebChromeClient later replaces this one and stops the updates.
 */
package com.torleren.ferrari.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat

class ProgressWebView : WebView {
    companion object {
        /**
         * Progress value at which a load counts as finished and the bar is hidden.
         */
        private const val PROGRESS_MAX = 100
        private const val PROGRESS_HEIGHT = 5
    }

    interface OnScrollListener {
        fun onScroll(x: Int, y: Int, oldx: Int, oldy: Int)
    }

    private var mProgressBar: ProgressBar? = null
    private var mOnScrollListener: OnScrollListener? = null
    private var mProcessBarVisibility: Boolean = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        initProgress()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // With the bar turned off, progress reports are ignored so that a new load cannot
                // make it visible again.
                if (!mProcessBarVisibility) {
                    return
                }
                if (newProgress == PROGRESS_MAX) {
                    mProgressBar?.visibility = GONE
                } else {
                    mProgressBar?.setProgress(newProgress, true)
                    mProgressBar?.visibility = VISIBLE
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private fun initProgress() {
        mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        // As a WebView child, the bar uses AbsoluteLayout params that pin it at 0,0 across the
        // full width and 5 px high.
        mProgressBar?.layoutParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 PROGRESS_HEIGHT,
                                                                 0,
                                                                 0)
        val drawable = ContextCompat.getDrawable(context, android.R.drawable.progress_horizontal)
        mProgressBar?.run {
            progressDrawable = drawable
        }
        addView(mProgressBar)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mOnScrollListener?.onScroll(l, t, oldl, oldt)
    }

    /**
     * 是否需要显示刷新时的进度条
     */
    fun setProgressBarVisibility(visible: Boolean) {
        mProcessBarVisibility = visible
        // Relies on init having created the bar, which every constructor does.
        mProgressBar!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        mOnScrollListener = onScrollListener
    }
}
