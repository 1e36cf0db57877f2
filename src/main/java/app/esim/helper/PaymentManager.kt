/*
 * Starts and tracks payment flows: it loads payment methods and user info, creates a payment order
 * on the endpoint chosen by PayType, and then hands off to a credit, Stripe, web or Alipay flow.
 * After the user pays, pollOrderStatus queries the order again until it reaches a final pay status
 * and opens the matching status page. Each request's Disposable is kept in a field so
 * cancelRequests can stop it, and a newer call of the same kind replaces the stored handle. The
 * Alipay path stores the order number in shared singleton state, which getPayOrderNo reads back
 * when the result returns.
 */
package app.esim.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import app.config.PaymentChannel
import app.config.ServiceHolder
import app.helper.AlipayHelper
import app.helper.FirebaseAnalyticsHelper
import app.helper.PollingRetry
import logging.Logger
import app.error.ApiException
import app.error.ErrorCode
import app.error.ErrorConsumer
import app.storage.AppCache
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.data.CreatePaymentModel
import com.torleren.ferrari.net.service.model.request.AsynOrderStatusRequest
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.PaymentMethodRequest
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import com.torleren.ferrari.net.service.model.response.AsynOrderStatusResponse
import com.torleren.ferrari.net.service.model.response.CreatePaymentResponse
import com.torleren.ferrari.net.service.model.response.PaymentsResponse
import com.torleren.ferrari.net.service.model.response.UserInfoResponse
import com.torleren.ferrari.ui.account.PageStatusActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.data.StripeActivity
import com.torleren.ferrari.ui.data.WebPayActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.model.PayType
import com.torleren.ferrari.ui.view.LoadingDialog
import com.torleren.redteago.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

object PaymentManager {
    /**
     * Set only by launchAlipay: the pay order number for TOP_UP_DATA, otherwise the order id.
     */
    private var payOrderNo: String? = null
    private var payToken: String? = null
    /**
     * -1 until setSelectedPage is called; this object does not read it.
     */
    private var selectedPage = -1

    private var userInfoDisposable: Disposable? = null
    private var paymentsDisposable: Disposable? = null
    private var createPaymentDisposable: Disposable? = null
    private var orderStatusDisposable: Disposable? = null
    private var pendingRetainedTask: Disposable? = null

    fun showToast(text: String, context: Activity) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun getSelectedPage(): Int = selectedPage

    fun setSelectedPage(page: Int) {
        selectedPage = page
    }

    fun getPayOrderNo(): String? = payOrderNo

    /**
     * Disposes every stored subscription; null fields are skipped, and disposing an
     * already-finished one has no effect.
     */
    fun cancelRequests() {
        createPaymentDisposable?.dispose()
        pendingRetainedTask?.dispose()
        orderStatusDisposable?.dispose()
        userInfoDisposable?.dispose()
        paymentsDisposable?.dispose()
    }

    /**
     * Does nothing when no account is cached, so the callback is then never called. Results are
     * delivered on the main thread.
     */
    fun fetchPaymentMethods(context: Activity, callback: (PaymentsResponse) -> Unit) {
        AppCache.getAccount(App.context)?.let {
            val request = PaymentMethodRequest(it)
            val service = ServiceHolder.getInstance(context).network
            paymentsDisposable = service.getPaymentMethods(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PaymentsCallbackWrapper(callback))
        }
    }

    /**
     * Same as fetchUserInfo with error display turned on; callers use the Boolean as "still logged
     * in".
     */
    fun checkLogin(context: Activity, callback: (Boolean) -> Unit) {
        fetchUserInfo(context, true, callback)
    }

    /**
     * Returns silently when there is no cached email, leaving the callback uncalled. Otherwise the
     * callback gets the response's success flag, or false through UserInfoErrorConsumer on error.
     */
    fun fetchUserInfo(context: Activity, showError: Boolean, callback: (Boolean) -> Unit) {
        val service = ServiceHolder.getInstance(context).network
        val userInfo = AppCache.getUserInfo(context)
        val email = userInfo?.email ?: return
        userInfoDisposable = service.getUserInfo(UserInfoRequest(email))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { invokeCallbackWithSuccess(callback, it) },
                UserInfoErrorConsumer(context, showError, callback)
            )
    }

    @SuppressLint("CheckResult")
    fun pollOrderStatus(context: BaseActivity<*>, orderNo: String?, payType: PayType, purchasePackageCode: String?, purchasePackagePrice: Int?) {
        // TOP_UP_DATA builds the request without an account. The other types need both a cached
        // account and a non-null orderNo; otherwise the method returns before any dialog is shown.
        val request = if (payType == PayType.TOP_UP_DATA) {
            AsynOrderStatusRequest(null, null).apply { payOrderNo = orderNo }
        } else {
            AppCache.getAccount(context)?.let {
                orderNo?.let { no -> AsynOrderStatusRequest(it, no) }
            } ?: return
        }
        val service = ServiceHolder.getInstance(context).network
        // Each PayType queries its own status endpoint; UNKNOWN returns before the loading dialog
        // opens.
        val call = when (payType) {
            PayType.PURCHASE_ORDER -> service.queryOrderStatus(request)
            PayType.RECHARGE_CREDIT -> service.checkAsynOrderStatus(request)
            PayType.TOP_UP_DATA -> service.getAsynOrderStatus(request)
            PayType.UNKNOWN -> return
        }
        val dialogLoading = EsimDialogs.showLoadingWithMessage(context, "")
        // repeatWhen runs the query again on the PollingRetry schedule, and takeUntil ends polling
        // after the first response for which isOrderPaid is true, passing that response on.
        // doFinally closes the dialog on completion, error or dispose.
        orderStatusDisposable = call.repeatWhen(PollingRetry(1, 2000L))
            .takeUntil(::isOrderPaid)
            .observeOn(AndroidSchedulers.mainThread()).doFinally { hideLoadingDialog(context, dialogLoading) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleOrderStatus(payType, context, purchasePackageCode, purchasePackagePrice, it) },
                OrderStatusErrorConsumer(context)
            )
    }

    // True once a successful response reports NONPAY, NO_PAY or PAID.
    private fun isOrderPaid(orderStatus: AsynOrderStatusResponse): Boolean {
        return orderStatus.success &&
                (orderStatus.obj?.payStatus.equals("NONPAY") ||
                        orderStatus.obj?.payStatus.equals("NO_PAY") ||
                        orderStatus.obj?.payStatus.equals("PAID"))
    }

    private fun hideLoadingDialog(ctx: BaseActivity<*>, loadingDialog: LoadingDialog?) {
        EsimDialogs.dismissLoading(ctx, loadingDialog)
    }

    /**
     * Runs for every polled response, including pending ones, so the toast or status page only
     * follows a final status.
     */
    private fun handleOrderStatus(
        type: PayType,
        ctx: BaseActivity<*>,
        purchasePackageCode: String?,
        purchasePackagePrice: Int?,
        orderStatus: AsynOrderStatusResponse
    ) {
        if (orderStatus.success) {
            // For example, RECHARGE_CREDIT with code "plan_credit_top_up" gives
            // "plan_credit_top_up", while null or "x" gives "credit"; the other types give
            // "normal". A recharge also refreshes user info and ignores the result.
            val paymentType = if (type == PayType.RECHARGE_CREDIT) {
                checkLogin(ctx, IgnoreBooleanCallback)
                when (purchasePackageCode) {
                    "plan_credit", "plan_credit_top_up" -> purchasePackageCode
                    else -> "credit"
                }
            } else {
                "normal"
            }
            // NONPAY and NO_PAY show the failure toast. Only PAID counts as success.
            if (orderStatus.obj?.payStatus.equals("NONPAY") ||
                orderStatus.obj?.payStatus.equals("NO_PAY")
            ) {
                ctx.showToast(R.string.recharge_failure)
            } else if (orderStatus.obj?.payStatus.equals("PAID")) {
                // The analytics purchase is logged only when a price was passed in.
                purchasePackagePrice?.let { FirebaseAnalyticsHelper.logPurchase(it) }
                PageStatusActivity.startWithPaymentType(ctx, PageStatusActivity.PageStatus.PAYMENT_SUCCESSFUL.value, paymentType)
            }
        }
        // Logged whether or not the response succeeded.
        val success = orderStatus.success
        val payStatus = orderStatus.obj?.payStatus
        Logger.info("LoginUtil", "asynOrderStatus success: $success, orderStatus: $payStatus")
    }

    /**
     * Used for the credit, Stripe and web channels. The name refers to the failure path: for
     * REDTEAGO_CREDIT, callback runs after a login re-check.
     */
    fun createPaymentWithRetry(
        context: BaseActivity<*>,
        paymentChannel: Int,
        createPaymentRequest: CreatePaymentRequest,
        payType: PayType,
        purchasePackageCode: String?,
        callback: () -> Unit
    ) {
        val service = ServiceHolder.getInstance(context).network
        // The endpoint mapping matches pollOrderStatus, so one PayType creates and queries through
        // the same family of calls.
        val call = when (payType) {
            PayType.PURCHASE_ORDER -> service.createPayment(createPaymentRequest)
            PayType.RECHARGE_CREDIT -> service.createPaymentForOrder(createPaymentRequest)
            PayType.TOP_UP_DATA -> service.createRenewalPayment(createPaymentRequest)
            PayType.UNKNOWN -> return
        }
        val loadingDialog = EsimDialogs.showLoadingWithMessage(context, "")
        createPaymentDisposable = call.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handlePaymentResponse(context, loadingDialog, payType, paymentChannel, createPaymentRequest, purchasePackageCode, it) },
                PaymentFailureConsumer(context, loadingDialog, paymentChannel, callback)
            )
    }

    private fun handlePaymentResponse(
        ctx: BaseActivity<*>,
        loadingDialog: LoadingDialog?,
        type: PayType,
        paymentChannel: Int,
        request: CreatePaymentRequest,
        purchasePackageCode: String?,
        response: CreatePaymentResponse
    ) {
        // The dialog is closed before branching, so each outcome below starts with no loading
        // dialog.
        EsimDialogs.dismissLoading(ctx, loadingDialog)
        if (response.success) {
            // TOP_UP_DATA responses carry the number in payOrderNo, the other types in orderId.
            val orderNo = if (type == PayType.TOP_UP_DATA) response.obj?.payOrderNo else response.obj?.orderId
            // Credit channels are treated as already paid: user info is refreshed, the purchase is
            // logged with the request amount, and the success page opens without polling.
            if (paymentChannel == PaymentChannel.REDTEAGO_CREDIT.code || paymentChannel == PaymentChannel.ENTERPRISE_CREDIT.code) {
                checkLogin(ctx, IgnoreBooleanCallbackTwo)
                FirebaseAnalyticsHelper.logPurchase(request.amount)
                PageStatusActivity.startWithStatus(ctx, PageStatusActivity.PageStatus.PAYMENT_SUCCESSFUL.value)
                ctx.finish()
            } else if (paymentChannel == PaymentChannel.STRIPE_CREDIT_CARD.code) {
                // Without a token or order number, the Stripe screen is not opened and nothing is
                // shown.
                val token = response.obj?.token ?: return
                orderNo ?: return
                StripeActivity.start(ctx, token, orderNo, type, purchasePackageCode, request.amount)
            } else {
                // Other channels load the returned token as a URL in WebPayActivity. The outcome
                // comes back to the calling activity's onActivityResult with request code 999.
                Intent(ctx, WebPayActivity::class.java).apply {
                    putExtra("url", response.obj?.token)
                    putExtra("pay_type", type.value)
                    putExtra("plan_credit", purchasePackageCode)
                    putExtra("price", request.amount)
                    putExtra("orderId", orderNo)
                    ctx.startActivityForResult(this, 999)
                }
            }
        } else if (TextUtils.equals(response.code, ErrorCode.RT_NOBEL_ERROR_1017.code)) {
            Intent(ctx, MainActivity::class.java).apply {
                putExtra("page", 1)
                ctx.startActivity(this)
            }
        }
    }

    fun createPayment(
        context: BaseActivity<*>,
        createPaymentRequest: CreatePaymentRequest,
        payType: PayType,
        purchasePackageCode: String?
    ) {
        val service = ServiceHolder.getInstance(context).network
        val call = when (payType) {
            PayType.PURCHASE_ORDER -> {
                createPaymentRequest.successUrl = "redteago://pay/success?type=${payType.value}"
                createPaymentRequest.cancelUrl = "redteago://pay/cancel?type=${payType.value}"
                service.createPayment(createPaymentRequest)
            }
            PayType.RECHARGE_CREDIT -> {
                createPaymentRequest.successUrl = "redteago://pay/success?type=${payType.value}"
                createPaymentRequest.cancelUrl = "redteago://pay/cancel?type=${payType.value}"
                service.createPaymentForOrder(createPaymentRequest)
            }
            PayType.TOP_UP_DATA -> {
                createPaymentRequest.successUrl = "redteago://pay/success?type=${payType.value}"
                createPaymentRequest.cancelUrl = "redteago://pay/cancel?type=${payType.value}"
                service.createRenewalPayment(createPaymentRequest)
            }
            PayType.UNKNOWN -> return
        }
        val loadingDialog = EsimDialogs.showLoadingWithMessage(context, "")
        createPaymentDisposable = call.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleCreatePaymentResponse(context, loadingDialog, createPaymentRequest, payType, purchasePackageCode, it) },
                PaymentErrorConsumer(context, loadingDialog)
            )
    }

    private fun handleCreatePaymentResponse(
        ctx: BaseActivity<*>,
        loadingDialog: LoadingDialog?,
        request: CreatePaymentRequest,
        type: PayType,
        purchasePackageCode: String?,
        response: CreatePaymentResponse
    ) {
        // Unlike handlePaymentResponse, error 1017 here also finishes the current activity, and
        // any other failure opens the failed page.
        EsimDialogs.dismissLoading(ctx, loadingDialog)
        if (response.success) {
            launchAlipay(ctx, response.obj, request, type, purchasePackageCode)
        } else if (TextUtils.equals(response.code, ErrorCode.RT_NOBEL_ERROR_1017.code)) {
            Intent(ctx, MainActivity::class.java).apply {
                putExtra("page", 1)
                ctx.startActivity(this)
            }
            ctx.finish()
        } else {
            PageStatusActivity.startWithStatus(ctx, PageStatusActivity.PageStatus.PAYMENT_FAILED.value)
        }
    }

    /**
     * Alipay's result is not returned here; the caller reads getPayOrderNo when the activity
     * result with code 1001 arrives.
     */
    private fun launchAlipay(
        activity: BaseActivity<*>,
        paymentObj: CreatePaymentModel?,
        request: CreatePaymentRequest,
        type: PayType,
        purchasePackageCode: String?
    ) {
        // Stored before the app check, so the order number is kept even when only the store page
        // is opened.
        payOrderNo = if (type == PayType.TOP_UP_DATA) paymentObj?.payOrderNo else paymentObj?.orderId
        payToken = paymentObj?.token
        if (AlipayHelper.isAlipayInstalled(activity)) {
            // The token is used directly as the deep-link URI that Alipay handles.
            val uri = Uri.parse(paymentObj?.token)
            activity.startActivityForResult(Intent(Intent.ACTION_VIEW, uri), 1001)
        } else {
            val pkg = "com.eg.android.AlipayGphone"
            val uri = Uri.parse("market://details?id=$pkg")
            Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(this)
            }
        }
    }

    private fun invokeCallbackWithSuccess(callback: (Boolean) -> Unit, userInfo: UserInfoResponse) {
        callback(userInfo.success)
    }

    /**
     * Used where only the refresh side effect of checkLogin matters.
     */
    private object IgnoreBooleanCallback : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {}
    }

    private object IgnoreBooleanCallbackTwo : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {}
    }

    /**
     * The base consumer handles the error first, then the failure is logged; the poll's doFinally
     * still closes the dialog.
     */
    private class OrderStatusErrorConsumer(
        activity: BaseActivity<*>
    ) : ErrorConsumer(activity) {
        override fun accept(throwable: Throwable) {
            super.accept(throwable)
            Logger.error("LoginUtil", "asynOrderStatus Throwable:$throwable")
        }
    }

    /**
     * The base handling runs before the dialog closes; no status page is opened here.
     */
    private class PaymentErrorConsumer(
        private val activity: BaseActivity<*>,
        private val loadingDialog: LoadingDialog?
    ) : ErrorConsumer(activity) {
        override fun accept(throwable: Throwable) {
            super.accept(throwable)
            EsimDialogs.dismissLoading(activity, loadingDialog)
        }
    }

    /**
     * Handles errors from createPaymentWithRetry. Network or API errors never reach
     * handlePaymentResponse, so this class is the only place they close the loading dialog.
     */
    private class PaymentFailureConsumer(
        private val activity: BaseActivity<*>,
        private val loadingDialog: LoadingDialog?,
        private val paymentChannel: Int,
        private val successCallback: () -> Unit
    ) : ErrorConsumer(activity) {

        override fun accept(throwable: Throwable) {
            super.accept(throwable)
            EsimDialogs.dismissLoading(activity, loadingDialog)
            // Only REDTEAGO_CREDIT re-checks login instead of opening the failed page. The 6008 message
            // is shown first when the error carries that code.
            if (paymentChannel == PaymentChannel.REDTEAGO_CREDIT.code) {
                if (throwable is ApiException && throwable.code == ErrorCode.RT_NOBEL_ERROR_6008.code) {
                    showToast(throwable.message ?: "", activity)
                }
                checkLogin(activity, RetryBooleanCallback(successCallback))
            } else {
                PageStatusActivity.startWithStatus(activity, PageStatusActivity.PageStatus.PAYMENT_FAILED.value)
            }
        }

        /**
         * Calls successCallback whether checkLogin reports true or false. It is not called when
         * fetchUserInfo returns early for lack of a cached email.
         */
        private class RetryBooleanCallback(private val successCallback: () -> Unit) : (Boolean) -> Unit {
            override fun invoke(p1: Boolean) {
                successCallback()
            }
        }
    }

    /**
     * Forwards each payment-methods response to the caller's lambda unchanged.
     */
    private class PaymentsCallbackWrapper(private val callback: (PaymentsResponse) -> Unit) : (PaymentsResponse) -> Unit {
        override fun invoke(p1: PaymentsResponse) {
            callback(p1)
        }
    }

    /**
     * The Activity must be a BaseActivity, or the cast throws when the consumer is built.
     * showError is passed on to the base consumer.
     */
    private class UserInfoErrorConsumer(
        activity: Activity,
        showError: Boolean,
        private val callback: (Boolean) -> Unit
    ) : ErrorConsumer(activity as BaseActivity<*>, showError) {
        override fun accept(throwable: Throwable) {
            super.accept(throwable)
            // Reports false after any user-info error, so callers treat a failed check as not
            // logged in.
            callback(false)
        }
    }
}
