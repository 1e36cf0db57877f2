/*
 * Drives an email verification screen: it requests a code for the address in its intent, shows a
 * resend countdown and, once a code is typed, either verifies it for a password reset or registers
 * the account and logs in. Whether a password extra is present picks the path throughout, both for
 * the code request and for what happens after entry. The countdown is kept as remaining seconds
 * plus a timestamp, and it moves between the intent, saved instance state and the result set in
 * finish. initData starts the flow by calling sendVerificationCode, which either resumes a running
 * countdown or sends a new request.
 */
package com.torleren.ferrari.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.binding.VerificationCodeBinding
import com.torleren.ferrari.net.service.model.request.PasswordVerifyRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.net.service.model.request.VerificationCodeRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R
import app.error.ApiException
import app.error.ErrorCode
import app.error.ErrorConsumer
import app.helper.ActivityStack
import app.config.ServiceHolder
import app.esim.helper.AppPreferences
import app.esim.helper.LoginUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VerificationCodeActivity : BaseActivity<VerificationCodeBinding>(VerificationCodeBinding::inflate) {
    companion object {
        /**
         * A non-null password puts the screen on the registration path; leaving it out means a
         * password reset.
         */
        fun newIntent(context: Context, email: String, password: String?, countDown: Int, lastTime: Long): Intent {
            val intent = Intent(context, VerificationCodeActivity::class.java)
            intent.putExtra("email", email)
            intent.putExtra("count_down", countDown)
            intent.putExtra("current_time", lastTime)
            if (password != null) intent.putExtra("password", password)
            return intent
        }
    }
    /**
     * One subscription per kind of request, each kept so onDestroy can dispose it.
     */
    private var countDownDisposable: Disposable? = null
    private var sendCodeDisposable: Disposable? = null
    private var verifyDisposable: Disposable? = null
    private var registerDisposable: Disposable? = null

    /**
     * 邮箱
     */
    private var email: String? = null

    /**
     * 密码
     */

    private var password: String? = null

    /**
     *倒计时
     * */
    private var countDown: Int? = null

    /**
     * 上次倒计时时间
     */
    private var currentTime: Long? = null

    /**
     * 校验验证码，有密码时改为注册账户
     */
    private fun verifyCode(code: String) {
        if (password.isNullOrEmpty()) {
            // A null email makes the method return without sending anything.
            verifyDisposable = ServiceHolder.getInstance(this).network.verifyPassword(PasswordVerifyRequest(email ?: return, code))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On success the email entry screens are closed before opening the reset
                        // screen.
                        ActivityStack.finishActivities(EnterEmailActivity::class.java)
                        navigateToForgetEnter(code)
                    }, ErrorConsumer(this))
        } else {
            registerAccount(code)
        }
    }

    private fun initData(savedInstanceState: Bundle?) {
        this.email = this.intent.getStringExtra("email")
        this.password = this.intent.getStringExtra("password")
        // A saved bundle wins over the intent extras; with neither, the countdown is 0, so
        // secondsLeft is below 3 and a fresh code is sent.
        this.countDown = savedInstanceState?.getInt("status_count_down") ?: this.intent.getIntExtra("count_down", 0)
        this.currentTime = savedInstanceState?.getLong("status_current_time") ?: this.intent.getLongExtra("current_time", 0)
        this.sendVerificationCode()
        viewBind.verificationCodeInput.mCompleteListener = {
            verifyCode(it)
        }

        viewBind.verificationCodeInput.setOnClickListener {
            // The safe call gives true when no countdown was ever started, so a tap sends a code
            // unless a countdown is still running.
            if (this.countDownDisposable?.isDisposed != false) this.sendVerificationCode()
        }
        viewBind.sendCodeText.setOnClickListener {
            // The button's label doubles as its state: the resend text only appears once the
            // countdown has ended or a send has failed.
            if (TextUtils.equals(viewBind.sendCodeText.text, getString(R.string.resend_verification_code)))
                this.sendVerificationCode()
        }
    }

    /**
     *跳转到重置密码页面
     */
    private fun navigateToForgetEnter(code: String) {
        // On the path that reaches this from verifyCode, password is empty, so the type is
        // TYPE_FORGET_PSW.
        val type = if (!password.isNullOrEmpty()) {
            EnterEmailActivity.RequestType.TYPE_REGISTER
        } else {
            EnterEmailActivity.RequestType.TYPE_FORGET_PSW
        }
        this.startActivity(Intent(this, ForgetEnterActivity::class.java).putExtra("account", email).putExtra("verification_code", code).putExtra("from_type", type.value))
        // finish is overridden, so leaving here also returns the countdown state.
        finish()
    }

    /**
     * 登陆
     */
    private fun loginAfterRegister() {
        LoginUtil.login(email ?: return, password, null, null, "ACCOUNT_LOGIN", this, 0) {
        }
    }

    /**
     * 发起注册请求
     */
    private fun registerAccount(code: String) {
        this.showLoading()
        // The loading dialog is shown first and is dismissed by onRegisterResponse or by the error
        // handler below.
        registerDisposable = ServiceHolder.getInstance(this).network.register(RegisterRequest(email ?: return, password ?: return, code))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterResponse, object : ErrorConsumer(this) {
                    override fun accept(error: Throwable) {
                        super.accept(error)
                        if (error is ApiException) {
                            // These two error codes get an extra failure toast on top of the
                            // default ErrorConsumer handling.
                            if (error.errorCode.equals(ErrorCode.RT_NOBEL_ERROR_1001.code) || error.errorCode.equals(ErrorCode.RT_NOBEL_ERROR_1003.code)) {
                                showToast(getString(R.string.register_fail))
                            }
                        }
                        this@VerificationCodeActivity.dismissLoadingDialog()
                    }
                })
    }

    /**
     * 处理注册后的回调数据
     */
    private fun onRegisterResponse(basicResponse: BasicResponse) {
        if (basicResponse.success) {
            // The password is stored only when the response reports success, but login is
            // attempted either way.
            AppPreferences.setUserPassword(this, password ?: "")
        }
        this.dismissLoadingDialog()
        loginAfterRegister()
    }


    private fun onCountDownFinished() {
        viewBind.codeTipText.visibility = View.VISIBLE
        viewBind.sendCodeText.text = getString(R.string.resend_verification_code)
        viewBind.sendCodeText.setTextColor(getColor(R.color.btn_white_foreground))
        viewBind.sendCodeText.isEnabled = true
        if (this.countDownDisposable != null) {
            // Disposing matters when this runs after a send error, because a countdown from an
            // earlier send may still be ticking.
            this.countDownDisposable!!.dispose()
        }
    }

    private fun sendVerificationCode() {
        // Example: a saved countdown of 60 from 20.5 s ago gives 60 - 20 = 40, so the timer
        // resumes at 40 and no new code is sent.
        if (secondsLeft() >= 3) {
            this.startCountDown()
        } else {
            // Resetting to 0 makes startCountDown pick a full 120 seconds once the send response
            // arrives.
            this.countDown = 0
            viewBind.sendCodeText.text = getString(R.string.sending_verification_code)
            val request = if (password.isNullOrEmpty()) {//修改密码
                VerificationCodeRequest(email ?: return)
            } else {
                VerificationCodeRequest(email ?: return, password ?: return)
            }
            sendCodeDisposable = ServiceHolder.getInstance(this).network.sendVerificationCode(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSendCodeResponse, object : ErrorConsumer(this) {
                        override fun accept(error: Throwable) {
                            super.accept(error)
                            // On failure the resend controls are restored at once, so the user can
                            // retry without waiting.
                            this@VerificationCodeActivity.onCountDownFinished()
                            viewBind.codeTipText.visibility = View.VISIBLE
                            viewBind.sendCodeText.text = getString(R.string.resend_verification_code)
                        }
                    })
        }
    }

    private fun onSendCodeResponse(basicResponse: BasicResponse) {
        // The countdown starts even if success is false; only the toast depends on it.
        this.startCountDown()
        if (basicResponse.success) {
            showLongToast(this, getString(R.string.toast_veri_tip) + " " + email + getString(R.string.verification_5_minutes))
        }
    }

    private fun showLongToast(context: Context, message: String) {
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /** The saved seconds less the whole seconds elapsed since they were saved. */
    private fun secondsLeft(): Long =
        (this.countDown ?: 0) - (System.currentTimeMillis() - (this.currentTime ?: 0L)) / 1000

    /**
     * 发送验证码倒计时
     */
    private fun startCountDown() {
        viewBind.codeTipText.visibility = View.INVISIBLE
        // When resuming, secondsLeft gives the time still remaining; any other case starts a fresh
        // 120-second countdown.
        val countDownTime = if ((this.countDown ?: 0) >= 3) secondsLeft() else 120L
        // intervalRange emits 0 straight away, then one value per second up to countDownTime - 1.
        // For 120 the label shows 120 down to 1, and the countdown then completes.
        countDownDisposable = Observable.intervalRange(0, countDownTime, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .take(countDownTime)
                .doOnNext { value: Long ->
                    val countTime = countDownTime - value
                    viewBind.sendCodeText.isEnabled = false
                    // Writing the remaining seconds on every tick keeps countDown current for
                    // onSaveInstanceState and finish.
                    countDown = countTime.toInt()
                    viewBind.sendCodeText.text = getString(R.string.time_s, countTime.toString())
                    viewBind.sendCodeText.setTextColor(getColor(R.color.colorPrimary))
                }
                .doOnComplete {
                    this.onCountDownFinished()
                }
                .subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setToolbarTitle("")
        this.initData(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("status_count_down", this.countDown ?: 0)
        // The save time goes with the remaining seconds, so after a restore secondsLeft can
        // subtract the time spent away.
        outState.putLong("status_current_time", System.currentTimeMillis())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops countdown ticks and network callbacks from touching the views after the
        // activity is gone.
        if (this.countDownDisposable != null) {
            this.countDownDisposable!!.dispose()
        }
        if (this.sendCodeDisposable != null) {
            this.sendCodeDisposable!!.dispose()
        }
        if (this.verifyDisposable != null) {
            this.verifyDisposable!!.dispose()
        }
        if (this.registerDisposable != null) {
            this.registerDisposable!!.dispose()
        }
    }

    override fun finish() {
        val intent = Intent()
        // The remaining seconds and the current time go back in the same form newIntent accepts,
        // so the countdown can resume if this screen is opened again.
        intent.putExtra("count_down", countDown)
        intent.putExtra("current_time", System.currentTimeMillis())
        this.setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
