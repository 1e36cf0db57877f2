/*
 * Login screen that checks email and password as they are typed, enables the sign-in button only
 * when both pass, and sends the credentials to LoginUtil.login. Each field's text changes go
 * through DebounceTransformer into its validator. The validator updates that field's validity flag
 * and error label, then returns the combined result to setSignInEnabled. Focus flags hold back
 * error labels until a field has been focused. The page and mode values from the launching intent
 * are passed through to the login call, and the three stored subscriptions are disposed in
 * onDestroy.
 */
package com.torleren.ferrari.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.binding.ActivityLoginBinding
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R
import io.reactivex.disposables.Disposable
import errorcode.ErrorCodeHelper
import rxview.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.transform.DebounceTransformer
import rx.transform.TimeoutTransformer
import app.esim.helper.InputValidator
import app.esim.helper.LoginUtil
import app.esim.helper.UiUtil

/** User login screen. */
class LoginActivity : BaseActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate) {

    /**
     * Shared by both validators, so a change in either field re-evaluates the button against the
     * other field's last result.
     */
    private var emailValid: Boolean = false
    private var passwordValid: Boolean = false

    private var emailSubscription: Disposable? = null
    private var passwordSubscription: Disposable? = null
    private var signInSubscription: Disposable? = null

    /**
     * Set to true on the first focus gain and never reset, so error labels stay hidden for fields
     * the user has not yet entered.
     */
    private var emailFocused: Boolean = false
    private var passwordFocused: Boolean = false

    /**
     * These stay at -1 when the extras are missing; onCreate reads them and the sign-in handler
     * passes them to LoginUtil.login.
     */
    private var page: Int = -1
    private var mode: Int = -1

    companion object Launcher {

        /**
         * The extras are stored under the keys "page" and "mode", which onCreate reads back.
         */
        fun start(
            context: Context,
            page: Int,
            mode: Int
        ) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("page", page)
            intent.putExtra("mode", mode)

            context.startActivity(intent)
        }
    }

    /** Limits input length and blocks whitespace. */
    class InputLengthFilter: InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // Any source that is blank after trimming inserts nothing; for example, typing a
            // single space gives " ", which trims to empty, so "" is returned.
            if (source != null && TextUtils.isEmpty(source.trim())) {
                return ""
            }

            // If the edit ends at index 31 or later in the existing text, the insertion is
            // dropped; for example, appending to 31 characters gives dend=31.
            val spaceLengthMax = 31
            if (dend >= spaceLengthMax || source == null) {
                return ""
            }

            return source
        }

    }

    private fun validateEmail(email: String?): Boolean {
        emailValid = InputValidator
            .isValidEmail(email?.trim())
        updateEmailError(email)

        return emailValid && passwordValid
    }

    private fun validatePassword(pwd: String?): Boolean {
        passwordValid = InputValidator
            .isValidPassword(pwd?.trim())
        updatePasswordError()

        return passwordValid && emailValid
    }

    private fun bindInputs() {
        // The mapped value is already emailValid && passwordValid, so the extra && emailValid in
        // subscribe does not change the result.
        emailSubscription = viewBind.etEmail.textChanges().compose(DebounceTransformer()).map {
            validateEmail(it.toString())
        }.subscribe {
            setSignInEnabled(it && emailValid)
        }

        // Only the password field gets the length and whitespace filter.
        viewBind.etPassword.filters =
            arrayOf<InputFilter>(InputLengthFilter())
        passwordSubscription = viewBind.etPassword.textChanges().compose(DebounceTransformer()).map {
            validatePassword(it.toString())
        }.subscribe {
            setSignInEnabled(it && emailValid)
        }

        viewBind.etEmail.onFocusChangeListener = View.OnFocusChangeListener {
                _, hasFocus ->
            Log.d("LoginActivity", "etEmail hasFocus: $hasFocus")

            if (hasFocus)
                emailFocused = true
        }
        viewBind.etPassword.onFocusChangeListener = View.OnFocusChangeListener {
                _, hasFocus ->
            Log.d("LoginActivity", "etPassword hasFocus: $hasFocus")

            if (hasFocus)
                passwordFocused = true
        }

        signInSubscription = viewBind.btnSignIn.clicks().compose(TimeoutTransformer())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
            UiUtil.hideKeyboard(viewBind.btnSignIn)

            val email = viewBind.etEmail.text.toString()
            val password = viewBind.etPassword.text.toString()

            // The trailing lambda receives an error code and shows its hint under the email field,
            // even for failures that are not about the email.
            LoginUtil.login(
                email,
                password,
                null,
                null,
                "ACCOUNT_LOGIN",
                this@LoginActivity,
                page,
                mode
            ) {
                viewBind.layoutEmail.isErrorEnabled = true

                viewBind.layoutEmail.error = ErrorCodeHelper.instance
                    .getErrorCodeHint(it)
            }
        }

        viewBind.tvForgotPwd.clicks().compose(TimeoutTransformer())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
            startActivity(EnterEmailActivity.createIntent(
                this@LoginActivity,
                    EnterEmailActivity.RequestType.TYPE_FORGET_PSW.value
            ))
        }
    }

    private fun setSignInEnabled(enabled: Boolean) {
        viewBind.btnSignIn.isEnabled = enabled
    }

    private fun updateEmailError(input: String?) {
        if (emailFocused) {
            if (!emailValid) {
                if (input != null) {
                    // A message appears only for invalid input longer than 4 characters; "ab@c"
                    // (4) leaves whatever error state was already set.
                    if (input.length > 4) {
                        viewBind.layoutEmail.isErrorEnabled = true
                        viewBind.layoutEmail.error = resources.getString(R.string.invalid_email)
                    }
                }
            } else {
                viewBind.layoutEmail.isErrorEnabled = false
            }
        } else {
            viewBind.layoutEmail.isErrorEnabled = false
        }
    }

    private fun updatePasswordError() {
        if (passwordFocused) {
            // Unlike email, any invalid password shows the message once the field has been
            // focused, with no length threshold.
            if (!passwordValid) {

                viewBind.layoutPassword.isErrorEnabled = true
                viewBind.layoutPassword.error = resources
                    .getString(R.string.at_least_characters)

            } else {
                viewBind.layoutPassword.isErrorEnabled = false
            }
        } else {
            viewBind.layoutPassword.isErrorEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.log_in))

        // The click handler reads page and mode when clicked, so assigning them after bindInputs
        // still passes the intent values.
        bindInputs()

        page = intent.getIntExtra("page", -1)
        mode = intent.getIntExtra("mode", -1)

        // The focus listeners are already installed, so this focus gain can set emailFocused
        // before the user types.
        viewBind.etEmail.requestFocus()
        UiUtil.requestFocusDelayed(viewBind.etEmail)

        viewBind.llRoot.setOnClickListener{
            UiUtil.hideKeyboard(viewBind.etEmail)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Without these calls, the stored subscriptions would keep their callbacks bound to this
        // activity's views.
        emailSubscription?.dispose()
        passwordSubscription?.dispose()
        signInSubscription?.dispose()
    }

}
