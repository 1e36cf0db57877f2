/*
 * Runs account deletion in three network steps: request a verification code for the cached user's
 * email, check the entered code, then delete the user with that code and the feedback text. A
 * successful send starts a 120-second countdown on the send-code text. The isCounting flag blocks
 * repeat sends until the countdown ends or resetCodeButtonText clears it. verifyDeletionCode calls
 * deleteAccount only when the check reports success. Each request shows a loading dialog that both
 * its success and error handlers dismiss, and onDestroy disposes the subscriptions and cancels the
 * timer.
 */
package com.torleren.ferrari.ui.profile

import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import app.binding.AccountDeleteBinding
import app.config.ServiceHolder
import app.esim.helper.EsimDialogs
import app.esim.helper.UiUtil
import io.reactivex.disposables.Disposable
import app.error.ErrorConsumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.request.DeleteUserRequest
import com.torleren.ferrari.net.service.model.request.PasswordVerifyRequest2
import com.torleren.ferrari.net.service.model.request.VerificationCodeRequest
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.redteago.R

class AccountDeletationActivity: BaseActivity<AccountDeleteBinding>(AccountDeleteBinding::inflate) {

    companion object {

    }

    /**
     * Shared by sendVerificationCode and deleteAccount, so it holds whichever of those
     * subscriptions started last, and onDestroy disposes only that one.
     */
    private var deleteDisposable: Disposable ?= null
    private var verifyDisposable: Disposable ?= null
    private var countDownTimer: CountDownTimer ?= null
    /**
     * Set only by the code input's completion listener, so it stays empty until the full code is
     * entered; verifyDeletionCode and deleteAccount send it as is.
     */
    private var verificationCode = ""
    /**
     * Becomes true as soon as a send is tapped and false when the countdown finishes or a failure
     * resets it; sendVerificationCode returns early while it is true.
     */
    private var isCounting = false

    private fun setVerificationCode(text: String) {
        verificationCode = text
    }

    private fun bindListeners() {
        viewBind.sendCodeText.setOnClickListener { sendVerificationCode() }
        // Hides the keyboard when the view scrolls back toward the top, for example when scrollY
        // drops from 400 to 300.
        viewBind.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if(oldScrollY > scrollY) {
                UiUtil.hideKeyboard(viewBind.feedbackEdit)
            }
        })
        viewBind.confirmButton.setOnClickListener { verifyDeletionCode() }
        viewBind.cancelButton.setOnClickListener {
            finish()
        }
        // Fires once the whole code has been typed, storing it for the verify and delete requests.
        viewBind.verificationCodeInput.mCompleteListener = {
            setVerificationCode(it)
            UiUtil.hideKeyboard(viewBind.feedbackEdit)
        }
    }

    /**
     * Lets the user ask for a new code after a failure by clearing the flag, stopping any running
     * countdown and restoring the resend label.
     */
    private fun resetCodeButtonText() {
        isCounting = false
        countDownTimer?.cancel()
        viewBind.sendCodeText.text = getString(R.string.resend_verification_code)
    }

    private fun sendVerificationCode() {
        if (isCounting) return
        isCounting = true
        val email = AppCache.getUserInfo(this)?.email ?: return
        val request = VerificationCodeRequest(email)
        request.codeType = "DELETEUSER"
        val dialog = EsimDialogs.showLoadingWithMessage(this, "")
        deleteDisposable = ServiceHolder.getInstance(this).network.sendVerificationCode(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                EsimDialogs.dismissLoading(this, dialog)
                // A failed response resets the button so a send can be tried again; a successful
                // one locks it behind the countdown.
                if (it.success) {
                    startCountdown()
                } else {
                    resetCodeButtonText()
                }
            }, object : ErrorConsumer(this) {
                override fun accept(t: Throwable) {
                    // After the base error handling runs, the dialog is closed and the send button
                    // is unlocked for a retry.
                    super.accept(t)
                    EsimDialogs.dismissLoading(this@AccountDeletationActivity, dialog)
                    resetCodeButtonText()
                    viewBind.sendCodeText.text = getString(R.string.resend_verification_code)
                }
            })
    }

    private fun startCountdown() {
        isCounting = true
        // Runs for 120000 ms and ticks every 1000 ms; the label shows whole seconds left, so
        // 119500 ms shows "119".
        countDownTimer = object : CountDownTimer(120 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                viewBind.sendCodeText.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                viewBind.sendCodeText.text = getString(R.string.resend_verification_code)
                isCounting = false
            }
        }.start()
    }

    private fun verifyDeletionCode() {
        val dialog = EsimDialogs.showLoadingWithMessage(this, "")
        val network = ServiceHolder.getInstance(this).network
        val email = AppCache.getUserInfo(this)?.email ?: return
        verifyDisposable = network.verifyPasswordV2(PasswordVerifyRequest2(email, verificationCode))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                EsimDialogs.dismissLoading(this, dialog)
                // Only a passed check continues to deletion; a failed one shows a toast and leaves
                // the screen open for another attempt.
                if (it.success) {
                    deleteAccount()
                } else {
                    showToast("code check error")
                }
            }, object : ErrorConsumer(this) {
                override fun accept(t: Throwable) {
                    super.accept(t)
                    EsimDialogs.dismissLoading(this@AccountDeletationActivity, dialog)
                }
            })
    }

    private fun deleteAccount() {
        // The feedback is read when the delete request is built, so it may be empty.
        val feedback = viewBind.feedbackEdit.text.toString()
        val email = AppCache.getUserInfo(this)?.email ?: return
        val request = DeleteUserRequest(email, verificationCode, feedback, "")
        val dialog = EsimDialogs.showLoadingWithMessage(this, "")
        deleteDisposable = ServiceHolder.getInstance(this).network.deleteUser(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                EsimDialogs.dismissLoading(this, dialog)
                if (it.success) {
                    // On success the result dialog opens, and its OK button closes this screen.
                    showResultDialog(getString(R.string.account_delete_successful))
                } else {
                    // A failed deletion unlocks the send button so the user can get a fresh code.
                    resetCodeButtonText()
                }
            }, object : ErrorConsumer(this) {
                override fun accept(t: Throwable) {
                    super.accept(t)
                    EsimDialogs.dismissLoading(this@AccountDeletationActivity, dialog)
                    resetCodeButtonText()
                    viewBind.sendCodeText.text = getString(R.string.resend_verification_code)
                }
            })
    }

    private fun showResultDialog(text: String) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.title_tips))
            .setMessage(text)
            .setPositiveButton(R.string.ok) { _, _ ->
                finish()
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the window instead of resizing it, so the focused input stays visible above the
        // keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setToolbarTitle("")
        bindListeners()
    }

    /**
     * Stops pending callbacks and timer ticks from updating views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        deleteDisposable?.dispose()
        verifyDisposable?.dispose()
        countDownTimer?.cancel()
    }
}
