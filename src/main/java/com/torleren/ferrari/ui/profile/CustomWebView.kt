/*
 * A WebView that passes vertical touch drags and flings to a nested scrolling parent through
 * NestedScrollingChildHelper. It is set up by chained with-calls, each of which returns the same
 * instance. On each move, touch handling asks the parent to pre-scroll and then scrolls itself by
 * what is left; on up or cancel it offers the tracked velocity as a fling. withUrl stores a URL
 * that loadPendingUrl loads later, so withUrl must be called first. The inner clients drive the
 * progress bar and title view set by withProgressBar and withTitleView, send non-web schemes to
 * DeepLinkRouter, and place custom views into container one at a time.
 */
package com.torleren.ferrari.ui.profile

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.VelocityTrackerCompat

import app.esim.helper.DeepLinkRouter

class CustomWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs), NestedScrollingChild {
    private var titleView: TextView? = null
    /**
     * Cached WebSettings, filled lazily by ensureSettings so that both enable calls share one
     * reference.
     */
    private var settings: WebSettings? = null
    private var progressBar: ProgressBar? = null
    /**
     * Callback of the custom view now shown; onHideCustomView calls it to report that view as
     * hidden.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var container: FrameLayout? = null
    private var customView: View? = null
    private var loadingView: View? = null
    private var chromeClient: WebChromeClient? = null
    private var url: String? = null
    /**
     * Obtained on the first touch event and then cleared, not recycled, after each up or cancel,
     * so one instance lasts for the life of the view.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Read from ViewConfiguration in init; a fling is sent only when the Y velocity is above the
     * minimum, and velocity is capped at the maximum.
     */
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    private val customViewListener: CustomViewListener? = null

    /**
     * Raw screen Y of the previous event; raw coordinates do not shift when this view scrolls, so
     * deltas are not skewed by its own movement.
     */
    private var lastTouchY: Int = 0

    /**
     * Reused output arrays for the nested calls, with index 0 for X and index 1 for Y.
     */
    private val offsetInWindow = IntArray(2)
    private val scrollConsumed = IntArray(2)

    /**
     * Always zero here, so getVideoLoadingProgressView falls back to a plain ProgressBar.
     */
    private val loadingLayoutId: Int = 0

    /**
     * loadPendingUrl loads only while this holds GET.
     */
    private var httpMethod = "GET"

    private val nestedHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)

    init {
        // Goes through the override below to nestedHelper, which is initialized above this block;
        // while disabled, the helper finds no parent for startNestedScroll.
        isNestedScrollingEnabled = true
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    interface CustomViewListener

    interface PageFinishedListener {
        fun onPageFinished(view: WebView?, url: String?)
    }

    // Hands vertical drags and flings over to the nested scrolling parent.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The WebView's own handling still runs first; its result is ignored, and true is returned
        // below so that the rest of the gesture keeps arriving here.
        super.onTouchEvent(event)
        val action = MotionEventCompat.getActionMasked(event)
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.rawY.toInt()
                startNestedScroll(SCROLL_AXIS_VERTICAL)
                velocityTracker!!.addMovement(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val y = event.rawY.toInt()
                var dy = y - lastTouchY
                // Negated so that a positive dy means the content scrolls down; for example, a
                // finger moving from raw Y 500 to 470 gives 30.
                dy = -dy
                lastTouchY = y
                // scrollConsumed is passed as the consumed array, so index 1 holds what the parent
                // took. For example, dy 30 with 10 consumed scrolls this view by 20. This only
                // happens when the parent consumed something.
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, offsetInWindow)) {
                    dy -= scrollConsumed[1]
                    scrollBy(0, dy)
                }
                velocityTracker!!.addMovement(event)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                velocityTracker!!.addMovement(event)
                // A unit of 1000 gives pixels per second, clamped to maxFlingVelocity.
                velocityTracker!!.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val pointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event))
                val velocityY = VelocityTrackerCompat.getYVelocity(velocityTracker!!, pointerId)
                // Velocity is negated for the same reason as dy. The parent may first take the
                // whole fling in pre-fling, and only if it declines is the fling dispatched as
                // consumed by this view.
                if (Math.abs(velocityY) > minFlingVelocity) {
                    if (dispatchNestedPreFling(0f, -velocityY)) {
                    } else {
                        dispatchNestedFling(0f, -velocityY, true)
                    }
                }
                // Runs on every up or cancel, fast or slow, ending the nested scroll begun on
                // down.
                resetVelocityTracker()
            }
            else -> {
                velocityTracker!!.addMovement(event)
            }
        }
        return true
    }

    private fun resetVelocityTracker() {
        if (velocityTracker != null) velocityTracker!!.clear()
        stopNestedScroll()
    }

    fun withUrl(url: String): CustomWebView {
        this.url = url
        return this
    }

    fun withChromeClient(): CustomWebView {
        chromeClient = CustomChromeClient()
        super.setWebChromeClient(chromeClient)
        return this
    }

    fun withProgressBar(progress: ProgressBar): CustomWebView {
        progressBar = progress
        return this
    }

    fun withTitleView(titleView: TextView): CustomWebView {
        this.titleView = titleView
        return this
    }

    /**
     * Needs withUrl beforehand, because with no stored URL nothing is loaded.
     */
    fun loadPendingUrl(): CustomWebView {
        if (url != null && "GET" == httpMethod) {
            loadUrl(url!!)
        }
        return this
    }

    private fun ensureSettings() {
        if (settings == null) {
            settings = getSettings()
        }
    }

    fun enableDomStorage(enable: Boolean): CustomWebView {
        ensureSettings()
        settings!!.domStorageEnabled = enable
        return this
    }

    fun enableJavaScript(enable: Boolean): CustomWebView {
        ensureSettings()
        settings!!.javaScriptEnabled = enable
        return this
    }

    fun withPageFinishedListener(pageListener: PageFinishedListener?): CustomWebView {
        // Replaces any earlier client, and the progress and title handling come with it; a null
        // listener is accepted.
        webViewClient = CustomWebViewClient(pageListener)
        return this
    }

    inner class CustomWebViewClient : WebViewClient {
        private var pageListener: PageFinishedListener? = null

        /**
         * With no listener, only the progress bar and title updates run.
         */
        constructor()

        constructor(pageListener: PageFinishedListener?) : super() {
            this.pageListener = pageListener
        }

        override fun onPageFinished(view: WebView, url: String) {
            if (pageListener != null) {
                pageListener!!.onPageFinished(view, url)
            }
            // The bar must be set through withProgressBar before any page loads, because this
            // method and onPageStarted dereference it with !!.
            progressBar!!.progress = 0
            progressBar!!.visibility = View.GONE
            if (titleView != null) {
                titleView!!.text = view.title
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            progressBar!!.visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true stops the WebView from loading the request; a missing request, URL or
            // scheme is dropped this way.
            if (request == null) {
                return true
            }
            val url = request.url ?: return true
            val scheme = url.scheme
            if (TextUtils.isEmpty(scheme)) {
                return true
            }
            // Any scheme other than http or https goes to DeepLinkRouter as the full URI string
            // and is blocked here, so a mailto: link never reaches the page. http and https fall
            // through to the default, which lets the WebView load them.
            return if ("http" != scheme && "https" != scheme) {
                DeepLinkRouter.handleUri(context, url.toString())
                true
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        /**
         * Older string overload: every URL is loaded into this same view, and returning true
         * cancels the default navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    inner class CustomChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // newProgress runs from 0 to 100 as reported by WebChromeClient.
            progressBar!!.progress = newProgress
        }

        /**
         * Only one custom view is shown at a time. A second request is dismissed at once through
         * its own callback. Without a container the request is dismissed the same way.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            if (customView != null || container == null) {
                callback.onCustomViewHidden()
                return
            }
            // Kept so that onHideCustomView can later remove the view and call back.
            customView = view
            customViewCallback = callback
            container!!.addView(customView)
            container!!.visibility = View.VISIBLE
            if (customViewListener != null) {
            }
        }

        /**
         * Created on first use, then reused.
         */
        override fun getVideoLoadingProgressView(): View {
            if (loadingView == null) {
                loadingView = if (loadingLayoutId != 0) LayoutInflater.from(context).inflate(loadingLayoutId, null) else ProgressBar(context)
            }
            return loadingView!!
        }

        override fun onHideCustomView() {
            // A hide with nothing shown is ignored, so repeated calls do nothing.
            if (customView == null) {
                return
            }
            if (customViewListener != null) {
            }
            customView!!.setVisibility(View.GONE)
            container!!.removeView(customView)
            customView = null
            container!!.setVisibility(View.GONE)
            // Called only after the view is removed and the container hidden.
            customViewCallback!!.onCustomViewHidden()
        }
    }

    /**
     * Each NestedScrollingChild method below delegates to nestedHelper, which holds the parent
     * found by startNestedScroll.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedHelper.setNestedScrollingEnabled(enabled)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedHelper.hasNestedScrollingParent()
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedHelper.startNestedScroll(axes)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun stopNestedScroll() {
        nestedHelper.stopNestedScroll()
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    override fun getSettings(): WebSettings {
        return super.getSettings()
    }

    override fun getUrl(): String {
        // The string template turns a null URL into the text "null", so callers always get a
        // non-null String.
        return "${super.getUrl()}"
    }

    companion object
}
