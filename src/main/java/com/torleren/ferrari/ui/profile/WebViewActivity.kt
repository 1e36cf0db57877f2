/*
 * Shows a web page inside the app. With a "url" extra it loads that page through the view's
 * builder chain, with a progress bar, JavaScript, DOM storage and the page title shown in the
 * toolbar. Without one it loads a fixed home page. The back key and finish both step back through
 * the web history first, leaving the activity only when no history remains.
 */
package com.torleren.ferrari.ui.profile

import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import app.binding.ActivityCommonWebviewBinding
import com.torleren.ferrari.ui.basic.BaseActivity

class WebViewActivity : BaseActivity<ActivityCommonWebviewBinding>(ActivityCommonWebviewBinding::inflate) {

    companion object

    private var checkSimSupport = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set to false only when the extra is true, and this happens before
        // super.onCreate runs.
        intent.getBooleanExtra("check_sim_support", false).takeIf { it }?.let {
            checkSimSupport = false
        }

        super.onCreate(savedInstanceState)

        setToolbarTitle("")

        val url = intent.getStringExtra("url")
        if (url.isNullOrBlank()) {
            loadHomePage()
        } else {
            loadPageWithToolbar(url)
        }
    }

    override fun isInsetsEnabled() = false

    private fun loadHomePage() {
        viewBind.webView.loadUrl("https://www.esim-store.example/")
    }

    private fun loadPageWithToolbar(url: String) {
        // Each call configures the view, and loadPendingUrl comes last so the load starts after
        // every setting is in place.
        viewBind.webView.withUrl(url)
            .withProgressBar(viewBind.progressBar)
            .enableJavaScript(true)
            .enableDomStorage(true)
            .withPageFinishedListener(object : CustomWebView.PageFinishedListener {
                override fun onPageFinished(view: WebView?, url: String?) {
                }
            })
            .withChromeClient()
            .withTitleView(findViewById(com.torleren.redteago.R.id.toolbarTitle))
            .loadPendingUrl()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && viewBind.webView.canGoBack()) {
            viewBind.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Any finish call, including calls from other code, first goes back in web history. The
     * activity closes only once nothing is left to go back to, and a repeat call while already
     * finishing is ignored.
     */
    override fun finish() {
        if (viewBind.webView.canGoBack()) {
            viewBind.webView.goBack()
        } else if (!isFinishing) {
            super.finish()
        }
    }
}
