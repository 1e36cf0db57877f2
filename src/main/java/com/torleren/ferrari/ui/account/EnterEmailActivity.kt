/*
 * Collects an email address, validates it as the user types, and asks the backend whether it is
 * registered before deciding which screen comes next. The launching screen passes a from_type code
 * through createIntent. onCreate uses that code to pick the title and the agreement text, and the
 * click handler uses it to interpret the registration check. Each text change passes through
 * DebounceTransformer, the validator and the error display, and the result sets whether the
 * continue button is enabled. Values returned by the verification screen are stored and passed to
 * its next launch.
 */
package com.torleren.ferrari.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.text.method.LinkMovementMethod
import android.widget.Toast
import com.torleren.ferrari.net.service.model.request.CheckRegisterRequest
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R
import app.config.ServiceHolder
import app.binding.ActivityEnterEmailBinding
import io.reactivex.disposables.Disposable
import app.esim.helper.AgreementSpans
import app.esim.helper.InputValidator
import app.esim.helper.UiUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.jakewharton.rxbinding3.widget.textChanges
import rx.transform.DebounceTransformer

class EnterEmailActivity : BaseActivity<ActivityEnterEmailBinding>(
    ActivityEnterEmailBinding::inflate
) {

    companion object {
        /**
         * fromType should be one of the RequestType values; onCreate falls back to 0, which is
         * TYPE_REGISTER, when the extra is absent.
         */
        fun createIntent(context: Context, fromType: Int): Intent {
            return Intent(context, EnterEmailActivity::class.java).apply {
                putExtra("from_type", fromType)
            }
        }
    }

    /**
     * validateEmailInput writes this just before updateEmailError reads it, so those two calls
     * must stay in that order.
     */
    private var emailValid = false
    /**
     * Becomes true the first time the field gains focus and is never reset; until then
     * updateEmailError keeps the error hidden.
     */
    private var emailFocused = false

    private var subscription: Disposable? = null

    private var textSubscription: Disposable? = null

    private var fromType: Int? = null

    /**
     * Zero until the verification screen returns RESULT_OK; passed back into that screen on its
     * next launch, along with currentTime.
     */
    private var countDown = 0

    private var currentTime: Long = 0

    enum class RequestType(val value: Int) {
        TYPE_REGISTER(0),
        TYPE_FORGET_PSW(1),
        TYPE_UPDATE_PSW(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromType = intent.getIntExtra("from_type", 0)
        // Every type other than TYPE_REGISTER, including TYPE_UPDATE_PSW, keeps the
        // forgot-password title.
        var titleId = getString(R.string.forgot_password)
        if (fromType == RequestType.TYPE_REGISTER.value) {
            val agreementText = AgreementSpans.buildAgreementText(this)
            viewBind.tvTips1.visibility = View.VISIBLE
            viewBind.tvTips1.text = agreementText
            viewBind.tvTips1.movementMethod = LinkMovementMethod.getInstance()
            titleId = getString(R.string.register_account)
            viewBind.tvTips.text = getString(R.string.sign_up_tips)
        }
        setToolbarTitle(titleId)

        bindListeners()
        viewBind.etEmail.requestFocus()
        UiUtil.requestFocusDelayed(viewBind.etEmail)
    }

    private fun bindListeners() {
        // The validator's result alone decides whether the button is enabled, so the button
        // follows the latest text once it has passed the transformer.
        textSubscription = viewBind.etEmail.textChanges()
            .compose(DebounceTransformer())
            .map {
                validateEmailInput(it.toString())
            }.subscribe {
                setNextEnabled(it)
            }
        viewBind.etEmail.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                emailFocused = true
            }
        }
        viewBind.btnContinue.setOnClickListener {
            ServiceHolder.getInstance(this)
            val request = CheckRegisterRequest(viewBind.etEmail.text.toString())
            subscription = ServiceHolder.getInstance(this).network.checkRegistered(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // For TYPE_FORGET_PSW a success shows email_no_regitster, and for
                    // TYPE_REGISTER a failure shows email_used. For example, registering with a
                    // success result opens ForgetEnterActivity, while TYPE_UPDATE_PSW with a
                    // failure result opens the verification page.
                    if (it.success) {
                        if (fromType == RequestType.TYPE_FORGET_PSW.value) {
                            Toast.makeText(
                                this,
                                R.string.email_no_regitster, Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            openForgetEnterPage()
                        }
                    } else {
                        if (fromType == RequestType.TYPE_REGISTER.value) {
                            Toast.makeText(
                                this,
                                R.string.email_used, Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            openVerificationPage()
                        }
                    }
                }

        }
    }

    private fun setNextEnabled(enabled: Boolean) {
        viewBind.btnContinue.isEnabled = enabled
    }

    private fun validateEmailInput(email: String): Boolean {
        emailValid = InputValidator.isValidEmail(email)
        updateEmailError(email)
        return emailValid
    }

    private fun openForgetEnterPage() {
        val intent =
            ForgetEnterActivity.createIntent(this, 0, viewBind.etEmail.text.toString(), null)
        startActivity(intent)
        finish()
    }

    private fun openVerificationPage() {
        // Stops without navigating if the field has no text object.
        val email = viewBind.etEmail.text?.toString() ?: return
        val intent = VerificationCodeActivity.newIntent(
            this,
            email,
            null,
            countDown,
            currentTime
        )
        // This request code must match the check in onActivityResult, or the returned countdown is
        // ignored.
        startActivityForResult(intent, 0x300)

    }

    private fun updateEmailError(email: String?) {
        if (!emailFocused) {
            viewBind.layoutEmail.isErrorEnabled = false
            return
        }

        if (!emailValid) {
            // An invalid entry of four characters or fewer leaves the error state unchanged. A
            // shown error stays, and a hidden one stays hidden.
            if (email == null || email.length <= 4) return
            viewBind.layoutEmail.isErrorEnabled = true
            viewBind.layoutEmail.error = resources.getString(R.string.invalid_email)
        } else {
            viewBind.layoutEmail.isErrorEnabled = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x300 && resultCode == Activity.RESULT_OK) {
            // A missing data intent resets both values to 0.
            countDown = data?.getIntExtra("count_down", 0) ?: 0
            currentTime = data?.getLongExtra("current_time", 0) ?: 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both streams are disposed so that no callback touches viewBind after the activity is
        // destroyed.
        subscription?.dispose()
        textSubscription?.dispose()
    }
}
