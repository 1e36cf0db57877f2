/*
 * Checks the user's current password before they may choose a new one, or sends them to verify by
 * email code if they have forgotten it. Each text change is debounced, checked with InputValidator
 * and reflected in the field error and the continue button. Continue checks the network, then
 * compares the text with the stored password through AppPreferences, and opens ForgetEnterActivity
 * with the cached email and the old password. The forget link opens VerificationCodeActivity for a
 * result, and the countdown state it returns is kept and sent back on the next launch.
 */
package com.torleren.ferrari.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.esim.helper.AppPreferences
import app.esim.helper.InputValidator
import app.esim.helper.UiUtil
import app.storage.AppCache
import app.binding.ActivityEnterOldPasswordBinding
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.ui.account.EnterEmailActivity
import com.torleren.ferrari.ui.account.ForgetEnterActivity
import com.torleren.ferrari.ui.account.VerificationCodeActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R
import com.jakewharton.rxbinding3.widget.textChanges
import rx.transform.DebounceTransformer
import security.NetworkUtil

class ModifyPasswordActivity : BaseActivity<ActivityEnterOldPasswordBinding>(ActivityEnterOldPasswordBinding::inflate){

    private var passwordValid: Boolean = false
    private var passwordFocused: Boolean = false
    /**
     * Both are nullable because onActivityResult reads them through data?., so a null result
     * intent stores null; the launch call falls back to 0 and 0L.
     */
    private var countDown: Int? = 0
    private var currentTime: Long? = 0

    @SuppressLint("CheckResult")
    private fun setupViews() {
        viewBind.etPassword.requestFocus()
        UiUtil.requestFocusDelayed(viewBind.etPassword)
        viewBind.tvTips.visibility = View.GONE
        // The map only does side effects (validation and error display) and yields Unit, so the
        // subscriber just syncs the button with the passwordValid flag set here.
        viewBind.etPassword.textChanges().compose(DebounceTransformer()).map { charSequence: CharSequence ->
            val password = charSequence.toString()
            passwordValid = InputValidator.isValidPassword(password)
            // The error is only shown once the field has been focused
            if (passwordFocused) {
                if (!passwordValid) {
                    viewBind.layoutPassword.isErrorEnabled = true
                    viewBind.layoutPassword.error = resources.getString(R.string.at_least_characters)
                } else viewBind.layoutPassword.isErrorEnabled = false
            } else viewBind.layoutPassword.isErrorEnabled = false

        }.subscribe {
            updateSubmitButton()
        }
        // The flag is never reset, so after the first focus a bad value keeps showing its error;
        // focusing alone shows nothing until the next text emission.
        viewBind.etPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                passwordFocused = true
            }
        }
        viewBind.btnContinue.setOnClickListener { onNextClick() }
        viewBind.tvForget.setOnClickListener { onSendCodeClick() }
    }

    private fun onNextClick() {
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            showToast(R.string.net_connect_exception)
            return
        }
        // The entered password is passed on to the next screen. If there is no cached user or
        // email, the tap does nothing and shows no message.
        if (AppPreferences.isUserPassword(this, viewBind.etPassword.text.toString())) {
            val userModel: UserModel? = AppCache.getUserInfo(this)
            userModel?.let {
                it.email?.let {email->
                    startActivity(ForgetEnterActivity.IntentFactory.createIntent(
                        this,
                        EnterEmailActivity.RequestType.TYPE_UPDATE_PSW.value,
                        email,
                        viewBind.etPassword.text.toString())
                    )
                }
            }
        } else {
            showToast(R.string.retype_original_password)
        }
    }

    private fun onSendCodeClick() {
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            showToast(R.string.net_connect_exception)
            return
        }
        val userModel: UserModel? = AppCache.getUserInfo(this)
        userModel?.let {
            it.email?.let {email->
                startActivityForResult(VerificationCodeActivity.newIntent(this, email, null, countDown ?: 0, currentTime ?: 0L), 1024)
            }
        }
    }


    private fun updateSubmitButton() {
        viewBind.btnContinue.isEnabled = passwordValid
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the code screen is used. For example, returning count_down 45
        // makes the next forget tap start VerificationCodeActivity with 45.
        if ((requestCode == 1024) && (resultCode == RESULT_OK)) {
            countDown = data?.getIntExtra("count_down", 0)
            currentTime = data?.getLongExtra("current_time", 0)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitleRes(R.string.title_update_password)
        setupViews()
    }

    companion object {
        fun start(context: Context) {
            val i = Intent(context, ModifyPasswordActivity::class.java)
            context.startActivity(i)
        }
    }
}
