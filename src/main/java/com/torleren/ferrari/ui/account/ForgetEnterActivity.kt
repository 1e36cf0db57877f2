/*
 * Lets the user choose a new password in one of three flows picked by the "from_type" extra:
 * forgotten password, registration and password update. Two debounced text-change streams check
 * the password and its repeat, and enable the confirm button only when both pass. The click
 * handler then sends a reset request, opens the verification code screen for a registration, or
 * sends an update request with the old password. Countdown state from the verification screen is
 * kept in fields and passed back on the next launch. A successful reset or update clears the
 * stored session and shows a success status page.
 */
package com.torleren.ferrari.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.View

import com.facebook.login.LoginManager
import com.jakewharton.rxbinding3.widget.textChanges
import com.torleren.ferrari.net.service.model.request.PasswordEnterRequest
import com.torleren.ferrari.net.service.model.request.UpdatePwdRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.profile.ModifyPasswordActivity
import com.torleren.ferrari.ui.profile.SettingActivity
import com.torleren.redteago.R
import app.config.ServiceHolder
import app.error.ErrorConsumer
import app.binding.ActivityModifyPasswordBinding
import app.helper.ActivityStack
import app.helper.GoogleSignInHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.storage.AppCache
import rx.transform.DebounceTransformer
import rx.transform.SchedulerTransformer
import app.esim.helper.AppPreferences
import app.esim.helper.InputValidator

class ForgetEnterActivity : BaseActivity<ActivityModifyPasswordBinding>(ActivityModifyPasswordBinding::inflate) {

    /**
     * Set once in onCreate from the "from_type" extra, defaulting to 0; a value that matches none
     * of the three request types sets no title and makes the confirm click do nothing.
     */
    private var fromType: Int? = null
    private var resetDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null
    private var passwordValid = false
        private set
    private var repeatValid = false
        private set
    /**
     * Set to true the first time the field gains focus and never reset, so the password error
     * appears only after the user has entered the field once.
     */
    private var passwordFocused = false
        private set
    private var repeatFocused = false
        private set

    /**
     * Nullable because getIntExtra is reached through data?, so a result without data stores null;
     * onNextClick maps null back to 0 with the elvis operator.
     */
    private var countDown: Int? = 0
    private var currentTime: Long? = 0
    companion object IntentFactory {
        /**
         * Password may be null, in which case the update flow's click returns before any request
         * is sent.
         */
        fun createIntent(context: Context, fromType: Int, account: String, password: String?): Intent {
            val intent = Intent(context, ForgetEnterActivity::class.java)
            intent.putExtra("from_type", fromType)
            intent.putExtra("account", account)
            intent.putExtra("password", password)
            return intent
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Countdown state handed back by VerificationCodeActivity
            512 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Both values are passed unchanged to the next VerificationCodeActivity launch
                    // in onNextClick.
                    countDown = data?.getIntExtra("count_down", 0)
                    currentTime = data?.getLongExtra("current_time", 0)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromType = intent.getIntExtra("from_type", 0)
        when (fromType) {
            EnterEmailActivity.RequestType.TYPE_FORGET_PSW.value -> setToolbarTitle(
                getString(R.string.set_new_password))

            EnterEmailActivity.RequestType.TYPE_REGISTER.value -> setToolbarTitle(getString(R.string.set_password))

            EnterEmailActivity.RequestType.TYPE_UPDATE_PSW.value -> setToolbarTitle(getString(R.string.title_update_password))

        }
        val account = intent.getStringExtra("account")
        // Not among the extras createIntent puts; when it is absent the forgot-password click
        // returns without calling resetPassword.
        val verificationCode = intent.getStringExtra("verification_code")
        val password = intent.getStringExtra("password")

        val passwordInput = viewBind.etPassword
        passwordInput.textChanges()
            .compose(DebounceTransformer())
            .map {
                passwordValid = InputValidator.isValidPassword(it.toString())
                if (!passwordFocused) {
                    viewBind.layoutPassword.isErrorEnabled = false
                } else {
                    if (!passwordValid) {
                        viewBind.layoutPassword.isErrorEnabled = true
                        viewBind.layoutPassword.error = resources.getString(R.string.at_least_characters)
                    } else {
                        viewBind.layoutPassword.isErrorEnabled = false
                    }
                }
                // Recomputed here as well, so editing the password after the repeat re-evaluates
                // the match and the button; the repeat field's error text is not updated from this
                // path.
                repeatValid = repeatMatches(viewBind.etRepeatPassword.text.toString(), it.toString())
                viewBind.btnConfirm.isEnabled = passwordValid && repeatValid
            }
            .subscribe()

        viewBind.etPassword.setOnFocusChangeListener { view, hasFocus -> onPasswordFocusChange(view, hasFocus) }

        val repeatInput = viewBind.etRepeatPassword
        repeatInput.textChanges()
            .compose(DebounceTransformer())
            .map {
                // The password field's observer checks the repeat again when the password changes.
                repeatValid = repeatMatches(it.toString(), viewBind.etPassword.text.toString())
                // While the repeat field has never been focused, its error state is left as it
                // was.
                if (repeatFocused) {
                    if (repeatValid) {
                        viewBind.layoutRepeatPassword.isErrorEnabled = false
                    } else {
                        viewBind.layoutRepeatPassword.isErrorEnabled = true
                        viewBind.layoutRepeatPassword.error = resources.getString(R.string.passwords_not_match)
                    }
                }
                repeatValid
            }
            .doOnNext { viewBind.btnConfirm.isEnabled = passwordValid && repeatValid }
            .subscribe()

        viewBind.etRepeatPassword.setOnFocusChangeListener { view, hasFocus -> onRepeatFocusChange(view, hasFocus) }

        viewBind.btnConfirm.setOnClickListener { view -> onNextClick(account, verificationCode, password, view) }

        // Assigning the array replaces any filters already on each field instead of adding to
        // them.
        viewBind.etPassword.filters = arrayOf(PasswordInputFilter())
        viewBind.etRepeatPassword.filters = arrayOf(RepeatPasswordInputFilter())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the request subscriptions keeps a late response from reaching the success or
        // error handlers after destruction.
        resetDisposable?.dispose()
        updateDisposable?.dispose()
    }

    private fun clearSession() {
        // Signs out of Facebook and Google and nulls the cached account, orders, cards and token,
        // leaving no stored session behind.
        LoginManager.getInstance().logOut()
        GoogleSignInHelper.signOut()
        AppCache.setAccount(this, null)
        AppCache.setValidOrders(this, null)
        AppCache.setInvalidOrders(this, null)
        AppCache.setCards(this, null)
        AppCache.setToken(this, null)
    }

    /**
     * 忘记密码
     */
    private fun resetPassword(account: String, code: String) {
        resetDisposable =
            Observable.just(InputValidator.isValidEmail(account)).compose(SchedulerTransformer())
                .flatMap { valid ->
                    if (!valid) throw Throwable("")
                    // The new password is read from the field when flatMap runs, not when the
                    // button was clicked.
                    return@flatMap ServiceHolder.getInstance(this).network.enterPassword(PasswordEnterRequest(account, viewBind.etPassword.text.toString(), code))
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(::onResetSuccess, ErrorConsumer(this))
    }

    private fun onResetSuccess(ignore: BasicResponse) {
        // The response content is not checked: any emitted response counts as success, unlike the
        // update flow, which tests the success flag.
        finishWithSuccess()
    }

    /**
     * The rule check uses the trimmed [repeat], but the match compares the untrimmed text with the
     * [password] as it is at that moment.
     */
    private fun repeatMatches(repeat: String, password: String): Boolean =
        InputValidator.isValidPassword(repeat.trim()) && repeat == password

    /**
     * 校验新密码与旧密码是否一致
     */
    private fun isSameAsOldPassword(): Boolean {
        // The new password is checked against the stored user password; a match shows a toast and
        // returns true, which stops both the reset and the update. Registration skips this check.
        return if (AppPreferences.isUserPassword(this, viewBind.etPassword.text.toString())) {
            showToast(getString(R.string.two_newpassword_same))
            true
        } else {
            false
        }
    }

    private fun finishWithSuccess() {
        // The session is cleared before the status page starts, and this screen then finishes.
        clearSession()
        PageStatusActivity.start(this, PageStatusActivity.PageStatus.SUCCESSFULLY_MODIFIED.value)
        finish()
    }

    private fun onPasswordFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Losing focus does not clear the flag.
            passwordFocused = true
        }
    }

    private fun onRepeatFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            repeatFocused = true
        }
    }

    private fun onNextClick(account: String?, code: String?, password: String?, view: View) {
        when (fromType) {
            // Each branch returns early on a missing account, code or old password, so no request
            // is sent and no message is shown.
            EnterEmailActivity.RequestType.TYPE_FORGET_PSW.value -> if (!isSameAsOldPassword()) {
                if (account == null) return
                if (code == null) return
                resetPassword(account, code)
            }

            EnterEmailActivity.RequestType.TYPE_REGISTER.value -> {
                if (account == null) return
                // Request code 512 routes the result to onActivityResult, which stores the
                // countdown for the next launch; on the first launch both values go out as 0.
                startActivityForResult(VerificationCodeActivity.newIntent(this, account, viewBind.etPassword.text.toString(), countDown ?: 0, currentTime ?: 0), 512)
            }

            EnterEmailActivity.RequestType.TYPE_UPDATE_PSW.value -> if (!isSameAsOldPassword()) {
                if (account == null) return
                if (password == null) return
                updatePassword(account, password)
            }

        }
    }

    private fun updatePassword(account: String, oldPassword: String) {
        // The loading indicator is dismissed in the success handler or in the error consumer.
        showLoading()
        val network = ServiceHolder.getInstance(this).network
        val text = viewBind.etPassword.text
        if (text != null) {
            updateDisposable =
                network.updatePassword(UpdatePwdRequest(account, oldPassword, text.toString())).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(::onUpdatePasswordSuccess, object : ErrorConsumer(this) {
                    override fun accept(t: Throwable) {
                        // Default error handling runs first, then the indicator started by
                        // showLoading is dismissed.
                        super.accept(t)
                        dismissLoadingDialog()
                    }

                })
        }
    }

    private fun onUpdatePasswordSuccess(basicResponse: BasicResponse) {
        dismissLoadingDialog()
        // When success is false, only the loading indicator is dismissed and the user stays on
        // this screen.
        if (basicResponse.success) {
            clearSession()
            // Closes ModifyPasswordActivity and SettingActivity instances held by ActivityStack;
            // this activity itself is not finished here.
            ActivityStack.finishActivities(ModifyPasswordActivity::class.java)
            ActivityStack.finishActivities(SettingActivity::class.java)
            PageStatusActivity.start(this,
                PageStatusActivity.PageStatus.SUCCESSFULLY_MODIFIED.value)
        }
    }

    // Drops a typed space and any input once the field reaches 31 characters
    class PasswordInputFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            // Only input equal to exactly a single space is dropped; pasted text that contains
            // spaces does not match this check.
            if (source != null && source == " ") return ""
            // dend is where the replaced range ends in the current text, so typing at the end of a
            // 31-character field is dropped; a deletion still goes through because returning no
            // text is the same as the deletion itself.
            if (dend >= 31 || source == null) return ""
            return source
        }

    }

    // Drops a typed space and any input once the field reaches 31 characters
    class RepeatPasswordInputFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            // Same rules as PasswordInputFilter, kept as a separate class for the repeat field.
            if (source != null && source == " ") return ""
            if (dend >= 31 || source == null) return ""
            return source
        }

    }
}
