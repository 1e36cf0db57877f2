package com.torleren.ferrari.ui.arl

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import app.binding.ActivityContentWebviewBinding
import app.esim.helper.DeepLinkRouter
import com.torleren.ferrari.ui.basic.BaseActivity
import delegate.ArleneWebViewDelegate
import logging.Logger

/**
 * Shows one hybrid page in an ArleneWebView. The page comes in the "url" extra: a relative path
 * such as "dist/index2.html" is one of the app's own asset pages, anything with a scheme loads as
 * it is. Links with a scheme other than http(s) go to DeepLinkRouter.
 */
class ArleneWebViewActivity :
    BaseActivity<ActivityContentWebviewBinding>(ActivityContentWebviewBinding::inflate),
    ArleneWebViewDelegate {

    companion object {
        private const val TAG = "ArleneWebViewActivity"
    }

    private lateinit var webView: ArleneWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = ArleneWebView(this)
        webView.setArleneWebViewDelegate(this)
        viewBind.contentView.addView(webView)
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            Logger.e(TAG, "no url")
            return
        }
        webView.loadPage(if (Uri.parse(url).scheme == null) "bundle://$url" else url)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        viewBind.contentView.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    override fun onPageStarted(view: WebView?, url: String?) {
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun onLoadEnded(view: WebView?, url: String?) {
    }

    override fun onLoadError(view: WebView?, url: String?, errorCode: Int, description: String?) {
        Logger.e(TAG, "load error $errorCode $description: $url")
    }

    override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme
        if (scheme == "http" || scheme == "https" || scheme == "file") return false
        DeepLinkRouter.handleUri(this, url)
        return true
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun onJsCall(msg: String?) {
        Logger.d(TAG, "js call: $msg")
    }
}
