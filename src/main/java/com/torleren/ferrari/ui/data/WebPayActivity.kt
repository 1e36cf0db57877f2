/*
 * Hosts a web payment page in a WebView and turns its redirects into app actions. onCreate reads
 * the url, order id, payment type, plan credit and price from the intent, sets these fields and
 * loads the page. It then installs a client whose shouldOverrideUrlLoading first offers each link
 * to handleWalletUri, and only then treats the hosts cancel and return as outcomes. A return
 * either starts order-status polling or calls executePayment. executePayment's network result goes
 * through onPaymentResponse to a delayed PaymentSuccessTask or to a failure page.
 */
package com.torleren.ferrari.ui.data

import app.helper.FirebaseAnalyticsHelper
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.WebPayBinding
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.request.ExecutePaymentRequest
import com.torleren.ferrari.net.service.model.response.ExecutePaymentResponse
import com.torleren.ferrari.ui.account.PageStatusActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.model.PayType
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.ferrari.ui.view.ProgressWebView
import com.torleren.redteago.R
import app.config.ServiceHolder
import io.reactivex.disposables.Disposable
import app.error.ErrorConsumer
import executor.TaskExecutor
import app.esim.helper.AppPreferences
import app.esim.helper.PaymentManager
import io.reactivex.schedulers.Schedulers
import app.storage.AppCache
import task.Task
import java.net.URL

class WebPayActivity : BaseActivity<WebPayBinding>(InflateFunction) {

    companion object{

        private const val RESULT_ERROR = -100

        private const val RESULT_FAILED = -101

        private const val RESULT_USER_CANCELED = -99

        /**
         * A successful response schedules PaymentSuccessTask on the executor with a delay of 1000.
         * Any other response opens the status page with the failed status at once.
         */
        private fun onPaymentResponse(activity: WebPayActivity, response: ExecutePaymentResponse){
            if(response.success){
                TaskExecutor.getInstance().schedule(PaymentSuccessTask(activity), 1000)
            }else{
                PageStatusActivity.startWithStatus(activity, PageStatusActivity.PageStatus.PAYMENT_FAILED.value)
            }
        }

    }

    private val tag = "WebPayActivity"

    private val cancelHost = "cancel"

    private val returnHost = "return"

    private var planCredit: String? = null

    private var webView: ProgressWebView? = null

    private var webViewClient: WebViewClient? = null

    private var disposable: Disposable? = null

    /**
     * Read from the intent's "price" extra. It is sent in renewal payment requests, logged on
     * success and passed to order polling.
     */
    private var price = 0

    /**
     * Read from the intent's "pay_type" extra. 0 calls executePayment, 1 calls
     * executeCreditPayment and any other value calls executeRenewalPayment; 1 also changes the
     * success page type.
     */
    private var paymentType = 0

    private var launchedExternal = false

    /**
     * Guards startOrderStatusCheck so that repeated return redirects start only one poll.
     * handleWalletUri clears it after launching an outside app, so a later return can poll again.
     */
    private var checkStarted = false

    /**
     * Required: onCreate finishes when it is empty. finishWithResult sends it back to the caller
     * on every exit path.
     */
    private var orderId = ""

    // Schemes and hosts of crypto wallets that are opened outside the WebView
    private var walletKeyword = ""

    private object InflateFunction: (LayoutInflater)->WebPayBinding{
        override fun invoke(p1: LayoutInflater): WebPayBinding {
            return WebPayBinding.inflate(p1)
        }
    }

    private fun cancelAndFinish() {
        finishWithResult(RESULT_USER_CANCELED)
    }

    /**
     * Runs on the main thread because it starts an activity and finishes this one.
     */
    class PaymentSuccessTask(private val activity: WebPayActivity) : Task() {
        override fun isMainThread(): Boolean {
            return true
        }

        override fun run() {
            // Only credit payments (type 1) call checkLogin and pick a credit subtype. For
            // example, planCredit "plan_credit_top_up" passes through unchanged, while null or any
            // unknown value becomes "credit". Every other type reports "normal".
            val type = if (activity.paymentType == 1) {
                PaymentManager.checkLogin(activity, {})
                when (activity.planCredit) {
                    "plan_credit" -> "plan_credit"
                    "plan_credit_top_up" -> "plan_credit_top_up"
                    else -> "credit"
                }
            } else {
                "normal"
            }

            FirebaseAnalyticsHelper.logPurchase(activity.price)

            PageStatusActivity.startWithPaymentType(
                activity, PageStatusActivity.PageStatus.PAYMENT_SUCCESSFUL.value, type
            )

            activity.finish()
        }
    }

    /**
     * Sends the confirmation for the order, using the payer id from the return redirect, which may
     * be null.
     */
    private fun executePayment(orderId: String, payerId: String?) {
        val account = AppCache.getAccount(App.context)
        val networkService = ServiceHolder.getInstance(this).network
        // With no cached account, no request is sent and the page stays open.
        if (account == null) return

        // Renewal (type 2) passes the order id and price in the later argument positions and null
        // in the second. Other types put the order id in the second position and leave price null.
        val request = if (paymentType == 2) {
            ExecutePaymentRequest(account, null,
                payerId, 1, null, orderId, price)
        } else {
            ExecutePaymentRequest(account, orderId,
                payerId, 1, null, null, null)
        }
        val call = if (paymentType == 0) {
            networkService.executePayment(request)
        } else if (paymentType == 1) {
            networkService.executeCreditPayment(request)
        } else {
            networkService.executeRenewalPayment(request)
        }
        // The subscription is kept so onDestroy can dispose it. Errors go to ErrorConsumer instead
        // of onPaymentResponse.
        disposable = call.subscribeOn(Schedulers.io()).subscribe({ response: ExecutePaymentResponse ->
                        onPaymentResponse(this, response)
        }, ErrorConsumer(this))
    }

    /**
     * Every exit returns the order id, so the caller can match the result to its order.
     */
    private fun finishWithResult(resultCode: Int) {
        val data = Intent()
        data.putExtra("orderId", orderId)
        setResult(resultCode, data)
        finish()
    }

    private fun onCancel() {
        Log.d(tag, "onCancel")
        cancelAndFinish()
    }

    /**
     * Event on web return.
     */
    private fun onReturn(orderId: String, payerId: String?) {
        Log.d(tag, String.format("onReturn: %s", orderId))
        Log.d(tag, String.format("onReturn payerID: %s", payerId))
        executePayment(orderId, payerId)
    }

    /**
     * The intent is the ACTION_VIEW intent built by handleWalletUri. Its data is replaced here
     * with a store page for the package.
     */
    private fun promptInstallWallet(intent: Intent, name: String, pkg: String) {
        // An empty package, as for the generic wallet fallback, only gets an informational dialog
        // with OK, and no store link.
        if (pkg.isEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.title_tips)
                .setMessage(getString(R.string.install_mixpay_app, name, name))
                .setPositiveButton(R.string.ok, null)
                .show()
            return
        }
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pkg")
        // The install dialog is shown only if some app can open the store link; otherwise a toast
        // is shown.
        if (intent.resolveActivity(packageManager) != null) {
            AlertDialog.Builder(this)
                .setTitle(R.string.title_tips)
                .setMessage(getString(R.string.install_mixpay_app, name, name))
                .setNegativeButton(R.string.cancel) { _, _ ->
                    if (webView != null && webView!!.canGoBack()) {
                        webView?.goBack()
                    }
                }
                .setPositiveButton(R.string.install) { _, _ ->
                    startActivity(intent)
                    // Going back leaves the page that asked for the wallet, so the user is not
                    // left on it.
                    if (webView != null && webView!!.canGoBack()) {
                        webView?.goBack()
                    }
                }
                .show()
        } else {
            showToast(getString(R.string.no_market_browser))
        }
    }

    /**
     * DOM storage is enabled only when the url's host matches exactly. A url that cannot be parsed
     * leaves it off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String): ProgressWebView {
        viewBind.webView.loadUrl(url)
        val settings = viewBind.webView.settings
        settings.javaScriptEnabled = true
        try {
            // DOM storage is only enabled for the mixpay host
            if ("mixpay.me" == URL(url).host) {
                settings.domStorageEnabled = true
            }
        } catch (e: Exception) {
            //ignore
        }
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        return viewBind.webView
    }

    /**
     * Returns true when the link is consumed outside the WebView, so the caller must not load it.
     * Returns false only for plain http or https links.
     */
    fun handleWalletUri(uri: Uri): Boolean {
        val scheme = uri.scheme
        val host = uri.host
        val intent = Intent(Intent.ACTION_VIEW)
        // This web link is not opened. The install prompt is shown directly.
        if (("https" == scheme && "mixin.one" == host && "/messenger" == uri.path)) {
            promptInstallWallet(intent, "Mixin Messenger", "one.mixin.messenger")
            return true
        }
        // Each known wallet is matched by its scheme, and some also by a substring of the host.
        // The match gives the store package and the name shown in prompts.
        var pkg: String
        var dappName: String
        // Handle crypto wallet
        if ("mixin" == scheme) {
            pkg = "one.mixin.messenger"
            dappName = "Mixin Messenger"
        } else if ("bitkeep" == scheme || (host != null && host.contains("bkcode"))) {
            pkg = "com.bitkeep.wallet"
            dappName = "BitKeep"
        } else if ("metamask" == scheme || (host != null && host.contains("metamask"))) {
            pkg = "io.metamask"
            dappName = "MetaMask"
        } else if ("trust" == scheme || (host != null && host.contains("trustwallet"))) {
            pkg = "com.wallet.crypto.trustapp"
            dappName = "Trust"
        } else if ("tpdapp" == scheme) {
            pkg = "vip.mytokenpocket"
            dappName = "TokenPocket"
        } else if ("imtokenv2" == scheme) {
            pkg = "im.token.app"
            dappName = "imToken"
        } else if (
            (scheme == null || !walletKeyword.contains(scheme)) &&
                (host == null || !walletKeyword.contains(host)) &&
                ("http" == scheme || "https" == scheme) &&
                "v3eo.app.link" != host
        ) {
            // Plain web links stay in the WebView
            return false
        } else {
            // Any other scheme, or a web link whose scheme or host appears in walletKeyword, or
            // the excluded link host, is launched with no known package.
            pkg = ""
            dappName = "Crypto Wallet"
        }
        // For example, a "metamask:" link opens the installed app. If none is installed,
        // ActivityNotFoundException leads to the install prompt for that package. Other launch
        // errors are swallowed, and the link still counts as handled.
        try {
            intent.data = Uri.parse(uri.toString())
            startActivity(intent)
            launchedExternal = true
            checkStarted = false
        } catch (t: ActivityNotFoundException) {
            promptInstallWallet(intent, dappName, pkg)
        } catch (t: Exception) {
        }
        return true
    }

    override fun isInsetsEnabled(): Boolean {
        return false
    }

    /**
     * Polls the order as a normal purchase order, not through executePayment.
     */
    fun startOrderStatusCheck(){
        if(checkStarted) return
        checkStarted = true
        launchedExternal = false
        PaymentManager.pollOrderStatus(this, orderId,
            PayType.PURCHASE_ORDER, "normal", price)
    }

    override fun onBackPressed() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            cancelAndFinish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent == null) {
            cancelAndFinish()
            return
        }
        val url = intent.getStringExtra("url")
        // A missing url or order id finishes with the user-canceled result.
        if (url.isNullOrEmpty()) {
            cancelAndFinish()
            Log.e(tag, "url is null")
            return
        }

        setupBackButton()

        orderId = intent.getStringExtra("orderId") ?: ""

        paymentType = intent.getIntExtra("pay_type", 0)

        planCredit = intent.getStringExtra("plan_credit")

        price = intent.getIntExtra("price", 0)

        if (TextUtils.isEmpty(orderId)) {
            cancelAndFinish()
            Log.e(tag, "orderId is error")
            return
        }

        // Loaded before the client is installed, since handleWalletUri reads it for every link.
        walletKeyword = AppPreferences.getCryptoPayWalletScheme(this)


        viewBind.toolbar.toolbarTitle.text = getString(R.string.payment)

        webView = setupWebView(url)
        val client = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                viewBind.toolbar.toolbarTitle.text = view?.title
            }
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // A request without a url falls back to default handling.
                val uri = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
                val host = uri.host
                // Wallet handling comes first, so a wallet link is never checked against the
                // cancel or return hosts.
                if (handleWalletUri(uri)) {
                    return true
                }
                if (host == cancelHost) {
                    onCancel()
                    return true
                } else if (host == returnHost) {
                    // Returning from the mixpay cashier: poll the order status instead
                    if (url.contains("mixpay.me")) {
                        // Here url is the page url captured from onCreate, not the redirect. The
                        // check therefore depends on where the payment started.
                        Log.d(tag, "startCheckOrderStatus in H5 pay return")
                        startOrderStatusCheck()
                    } else {
                        // The redirect's PayerID query parameter is passed on, and may be absent.
                        onReturn(orderId, uri.getQueryParameter("PayerID"))
                    }
                    return true
                }else{
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
        webViewClient = client
        webView?.webViewClient = client
    }

    /**
     * The WebView is detached from its parent and cleared before destroy. The field is then nulled
     * so no later code uses a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(webView != null) {
            val parent: ViewParent? = webView!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            webView!!.removeAllViews()
            webView!!.stopLoading()
            webView!!.clearView()
            webView!!.clearHistory()
            webView!!.destroy()
            webView = null
        }

        if(webViewClient != null){
            webViewClient = null
        }

        // Dropping the subscription means a payment response that arrives after destruction does
        // not reach onPaymentResponse.
        disposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
    }
}
