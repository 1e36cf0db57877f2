/*
 * Signs a user in by sending a login request and then fetching user info for the same account. On
 * completion it records the login state, broadcasts a "LOGIN" intent, closes the current activity
 * and starts two follow-up requests: a device-info upload, sent when the stored record is missing
 * or stale, and a payment-method check. Each request is an RxJava chain whose subscription is kept
 * in a singleton field so it can be cancelled later, and results are handled on the Android main
 * thread. The stored device record is a comma-separated string, and checkAndUploadDeviceInfo reads
 * fields from it by position.
 */
package app.esim.helper

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.ServiceHolder
import app.error.ApiException
import app.error.ErrorCode
import app.helper.ActivityStack
import app.helper.AppInfo
import app.helper.SystemInfoUtil
import logging.Logger
import app.orders.OrderGetEvent
import app.error.ErrorConsumer
import app.storage.AppCache
import callback.EidCallback
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.net.service.model.request.PaymentMethodRequest
import com.torleren.ferrari.net.service.model.request.PushDeviceInfoRequest
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.net.service.model.response.PaymentsResponse
import com.torleren.ferrari.ui.account.ForgetEnterActivity
import com.torleren.ferrari.ui.account.SelectLoginMethodActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.view.LoadingDialog
import com.torleren.redteago.R
import euicc.AccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

object LoginUtil {

    /**
     * These fields hold the latest subscription of each kind. Each new call overwrites the
     * reference without disposing the earlier one, so only the newest subscription can be
     * cancelled through these fields.
     */
    private var userInfoDisposable: Disposable? = null
    private var loginDisposable: Disposable? = null
    private var paymentDisposable: Disposable? = null
    private var deviceInfoDisposable: Disposable? = null

    /**
     * Cancels the login, payment and user-info subscriptions; deviceInfoDisposable is not touched
     * here.
     */
    fun dispose() {
        loginDisposable?.dispose()
        paymentDisposable?.dispose()
        userInfoDisposable?.dispose()
    }

    fun setDeviceInfoDisposable(deviceInfoDisposable: Disposable?) {
        this.deviceInfoDisposable = deviceInfoDisposable
    }

    /**
     * The EID arrives asynchronously through the callback, so the whole request is built inside
     * onResult. A null EID becomes an empty string, the callback's result code is not inspected,
     * and the Android ID is passed in two argument positions.
     */
    private fun uploadDeviceInfo(account: String, context: BaseActivity<*>) {

        AccountManager.getInstance(context).requestEid(object : EidCallback {
            override fun onResult(result: Int, eid: String?) {
                val deviceType = AppInfo.getDeviceModel()
                val systemVersion = AppInfo.getOsVersion()
                val appVersion = AppInfo.getVersionName(context)
                val request = PushDeviceInfoRequest(
                    account,
                    SystemInfoUtil.getAndroidId(),
                    deviceType,
                    systemVersion,
                    appVersion,
                    eid ?: "",
                    SystemInfoUtil.getAndroidId(),
                    getSupportStatus(context)
                )

                // Runs the network call on the IO scheduler and delivers the response on the main
                // thread, where the preference write happens.
                val disposable = ServiceHolder.getInstance(context)
                    .network
                    .pushDeviceInfo(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            if (response.success)
                                // The local record is written only when the server reports
                                // success, so after a failed upload the old record stays and the
                                // next check sends the upload again.
                                AppPreferences.setDeviceInfo(
                                    context,
                                    account,
                                    SystemInfoUtil.getAndroidId(),
                                    deviceType,
                                    "ANDROID",
                                    appVersion,
                                    systemVersion,
                                    eid ?: ""
                                )
                        },
                        ErrorConsumer(context)
                    )
                // Stores the subscription through the setter so it replaces any earlier
                // device-info subscription.
                setDeviceInfoDisposable(disposable)
            }
        })
    }

    /**
     * Runs after a successful login. Nothing is uploaded unless an account is cached and the
     * stored record is missing, or its account, app version or OS version differs from the current
     * values.
     */
    private fun checkAndUploadDeviceInfo(context: BaseActivity<*>) {
        Logger.debug("LoginUtil", "--checkAndUploadDeviceInfo--")
        val account = AppCache.getAccount(context)
        if (account.isNullOrEmpty()) {
            Logger.debug("LoginUtil", "has not login")
            return
        }
        val records = AppPreferences.getDeviceInfo(context)
        if (records.isNullOrEmpty()) {
            uploadDeviceInfo(account, context)
            return
        }
        // Upload again when the stored record no longer matches the current values
        val fields = records.split(",")
        // Positions 0, 4 and 5 line up with the account, app version and system version arguments
        // passed to setDeviceInfo. A record with fewer than six comma-separated fields would make
        // fields[5] throw. Example: a stored app version "2.1.0" compared with a current "2.2.0"
        // triggers a new upload.
        val lastAccount = fields[0]
        val lastAppVersion = fields[4]
        val lastOsVersion = fields[5]
        val currentAppVersion = AppInfo.getVersionName(context)
        val currentOsVersion = AppInfo.getOsVersion()
        if (account != lastAccount
            || lastAppVersion != currentAppVersion
            || lastOsVersion != currentOsVersion
        )
            uploadDeviceInfo(account, context)
    }

    /**
     * Returns the literal flag sent in the device-info request, based on whether AccountManager
     * reports eSIM support.
     */
    @JvmStatic
    fun getSupportStatus(context: Context): String =
        if (AccountManager.getInstance(context).isSupported())
            "SUPPORT"
        else "NONSUPPORT"

    /**
     * Only a from value of 1 opens MainActivity after login; the default of -1 does not. The page
     * value is forwarded in the "LOGIN" broadcast.
     */
    fun login(
        account: String, password: String?, fbUserId: String?, idToken: String?, loginType: String,
        context: BaseActivity<*>, page: Int, from: Int = -1,
        errorCallback: (msg: String) -> Unit
    ) {
        // The loading dialog is dismissed on both the success path and the error path.
        val loadingDialog = EsimDialogs.showLoadingWithMessage(context, "")
        val apiService = ServiceHolder.getInstance(context)
            .network
        val request = LoginRequest(account, password, loginType).apply {
            this.fbUserId = fbUserId
            this.idToken = idToken
            this.deviceToken = SystemInfoUtil.getAndroidId()

        }
        // flatMap starts the user-info request for whatever the login call emits. As a result,
        // onLoginSuccess receives the user-info response, not the login response.
        loginDisposable = apiService
            .login(request)
            .observeOn(Schedulers.io())
            .flatMap {
                apiService
                    .getUserInfo(
                        UserInfoRequest(
                            account
                        )
                    )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onLoginSuccess(loginType, context, password, loadingDialog, page, from, response)
                },
                object : ErrorConsumer(context) {
                    // The default error handling runs first. Only an ApiException whose code
                    // contains the 1002 code is passed on to errorCallback, and the dialog is
                    // dismissed for every error.
                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        if (throwable is ApiException && throwable.errorCode
                                .contains(ErrorCode.RT_NOBEL_ERROR_1002.code)
                        ) {
                            errorCallback(throwable.errorCode)
                        }
                        EsimDialogs.dismissLoading(context, loadingDialog)
                    }
                })

    }

    /**
     * The response's success flag only decides whether the password and login type are saved. The
     * password is saved only for "ACCOUNT_LOGIN". Everything after that runs whatever the flag
     * says.
     */
    private fun onLoginSuccess(
        loginMethod: String,
        context: BaseActivity<*>,
        password: String?,
        loadingDialog: LoadingDialog?,
        page: Int,
        from: Int,
        response: BasicResponse
    ) {
        if (response.success) {
            if (loginMethod == "ACCOUNT_LOGIN") {
                AppPreferences.setUserPassword(context, password ?: "")
            }
            AppPreferences.setLoginType(context, loginMethod)
        }
        EsimDialogs.dismissLoading(context, loadingDialog)
        onSignInSuccess(page, context)
        checkAndUploadDeviceInfo(context)
        checkPaymentMethod(context)
        Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show()
        // Removes the login-method and forgot-password screens so the back stack does not return
        // to them.
        ActivityStack.finishActivities(SelectLoginMethodActivity::class.java)
        ActivityStack.finishActivities(ForgetEnterActivity::class.java)
        if (from == 1) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("page", 0)
            context.startActivity(intent)
        }
    }

    /**
     * Posts an OrderGetEvent and records the login time as epoch milliseconds. It then broadcasts
     * "LOGIN" locally and finishes the calling activity. The "page" extra is added only when page
     * is zero or more.
     */
    fun onSignInSuccess(page: Int, context: BaseActivity<*>) {
        Logger.info("LoginUtil", "onSignInSuccess")
        EventBus.getDefault().post(OrderGetEvent())
        val time = System.currentTimeMillis().toString()
        AppPreferences.setLastLoginTime(context, time)
        AppPreferences.setLoginSuccessWithPermission(context)
        val intent = Intent("LOGIN")
        if (page >= 0) {
            intent.putExtra("page", page)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        context.finish()
    }

    private fun checkPaymentMethod(context: BaseActivity<*>) {
        // The account is read through the application context, not the passed activity. A null or
        // blank account skips the request.
        val email = AppCache.getAccount(App.context)
        if (email.isNullOrBlank())
            return
        val request = PaymentMethodRequest(email)
        paymentDisposable =
            ServiceHolder.getInstance(context)
                .network
                .getPaymentMethods(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handlePaymentResponse(context, response) },
                    ErrorConsumer(context)
                )
    }

    /**
     * Only a failed response carrying the 1017 code opens MainActivity; every other response is
     * ignored.
     */
    private fun handlePaymentResponse(context: BaseActivity<*>, response: PaymentsResponse) {
        if (!response.success && TextUtils.equals(
                response.code,
                ErrorCode.RT_NOBEL_ERROR_1017.code
            )
        ) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /**
     * Does nothing when there is no cached user info or when its email is null. The fetched result
     * is discarded, and on success the callback disposes its own subscription. No error consumer
     * is given, so in RxJava 2 errors go to the global RxJavaPlugins handler.
     */
    fun loadUserInfo() {
        val apiService = ServiceHolder.getInstance(App.context)
            .network
        val userInfo = AppCache.getUserInfo(App.context)
        if (userInfo != null) {
            userInfo.email?.let {
                userInfoDisposable = apiService
                    .getUserInfo(UserInfoRequest(it))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { getUserInfoDisposable()?.dispose() }
            }
        }
    }

    /**
     * Read by loadUserInfo's success callback so it can dispose the subscription that delivered
     * it.
     */
    fun getUserInfoDisposable(): Disposable? {
        return userInfoDisposable
    }


}
