/*
 * Shows and edits the user's profile settings: display name, email, address, currency, password,
 * app language, account deletion, and sign-in or sign-out. setupViews runs once from onCreate. It
 * fills the labels from AppCache and AppPreferences and wires every click handler. The name
 * field's focus listener sets the editing flag, which onConfirmClicked reads to choose between
 * confirming and starting an edit. Results keyed by request code come back through
 * onActivityResult, which refreshes labels or stores the countdown values for the next
 * password-change launch. onDestroy cancels any name update still pending.
 */
package com.torleren.ferrari.ui.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.binding.SettingActivityBinding
import com.facebook.login.LoginManager
import com.torleren.ferrari.ui.account.SelectLoginMethodActivity
import com.torleren.ferrari.ui.account.VerificationCodeActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.redteago.R
import app.esim.helper.AppPreferences
import app.esim.helper.CurrencyLoader
import app.esim.helper.UiUtil
import app.orders.AccountChangedEvent
import app.helper.GoogleSignInHelper
import app.helper.SystemInfoUtil
import app.helper.UserInfoUpdater
import app.orders.LoginEvent
import org.greenrobot.eventbus.EventBus
import rxview.clicks
import app.storage.AppCache
import java.util.Locale

class SettingActivity : BaseActivity<SettingActivityBinding>(SettingActivityBinding::inflate) {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * True while the name field has focus; it decides whether a ivModify click confirms the
     * name or starts editing.
     */
    private var editing = false
    /**
     * Countdown values from the last successful verification result (request 1280), handed to
     * VerificationCodeActivity on the next password change. Both start at 0. They are null only if
     * that result carried no Intent, and the launch then passes 0.
     */
    private var currentTime: Long? = 0
    private var countDown: Int? = 0
    /**
     * The name last shown or sent. onConfirmClicked compares the input against it, so confirming
     * an unchanged name sends no update.
     */
    private var displayName: String? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar("", R.drawable.ic_arrow_back, R.color.colorTextPrimary, R.color.white)
        setupViews()
    }

    @SuppressLint("CheckResult")
    private fun setupViews() {
        UiUtil.applyWindowInsets(viewBind.layoutBottomAction, 1)

        val userModel = AppCache.getUserInfo(this)
        val email = userModel?.email
        // With no nickname, the email's local part is shown; for an email of the form name@domain
        // this gives name. The value is null when the user or email is missing.
        displayName = if (TextUtils.isEmpty(userModel?.nickName)) {
            email?.split("@")?.get(0)
        } else {
            userModel?.nickName
        }
        viewBind.editName.setText(displayName)
        viewBind.tvEmail.text = userModel?.email
        viewBind.tvAddress.text =
            if (TextUtils.isEmpty(userModel?.locale)) getString(R.string.hint_continent) else userModel?.locale
        val currencyId = AppPreferences.getCurrencyId(this)
        val currencyModel = CurrencyLoader.loadCurrency(this)
        // The label gets no text when no entry exists for the stored currency id.
        viewBind.tvCurrency.text = currencyModel.countryInfo?.get(currencyId)?.currCode

        // Focus alone drives the editing state: gaining focus switches the icon to confirm and
        // moves the cursor to the end, and losing focus hides the keyboard and restores the edit
        // icon.
        viewBind.editName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editing = true
                viewBind.ivModify.setImageResource(R.drawable.icon_modified_confirm)
                viewBind.editName.setSelection(viewBind.editName.text?.length ?: 0)
                UiUtil.requestFocusDelayed(viewBind.editName)
            } else {
                editing = false
                UiUtil.hideKeyboard(viewBind.editName)
                viewBind.ivModify.setImageResource(R.drawable.icon_enable_modify)
            }
        }
        viewBind.ivModify.setOnClickListener { onConfirmClicked(it) }
        viewBind.rlAddress.setOnClickListener { onAddressClicked(it) }
        // Signs out when a session exists, otherwise opens the login screen
        viewBind.btnConfirm.clicks().subscribe {
            val token = AppCache.getToken(this)
            if (!token.isNullOrEmpty()) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.logout))
                    .setMessage(getString(R.string.alert_title_signout))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        LoginManager.getInstance().logOut()
                        GoogleSignInHelper.signOut()
                        // Every stored session piece is cleared before the events are posted, so
                        // anything reacting to LoginEvent or AccountChangedEvent reads the
                        // signed-out cache.
                        AppCache.setToken(this, null)
                        AppCache.setUserInfo(this, null)
                        AppCache.setAccount(this, null)
                        AppPreferences.setUserPassword(this, null)
                        AppCache.clearAll(this)
                        AppPreferences.setLoginType(this, "")
                        EventBus.getDefault().post(LoginEvent())
                        EventBus.getDefault().post(AccountChangedEvent())
                        showToast(R.string.logged_out)
                        sendLogoutBroadcast()
                        // Returns to MainActivity with page 0 and closes this screen.
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("page", 0)
                        startActivity(intent)
                        finish()
                    }
                    .show()
            } else {
                startActivity(Intent(this, SelectLoginMethodActivity::class.java))
            }
        }
        viewBind.rlCurrency.setOnClickListener { onCurrencyClicked(it) }
        viewBind.rlChangePsw.setOnClickListener { onChangePasswordClicked(it) }

        // The per-app language picker uses LocaleManager, which exists only from API 33. Below
        // that, the row is hidden.
        if (Build.VERSION.SDK_INT >= 33) {
            viewBind.rlLanguage.visibility = View.VISIBLE
            viewBind.rlLanguage.setOnClickListener { showLanguageDialog(it) }
            val applicationLocales =
                getSystemService(LocaleManager::class.java).applicationLocales
            // An empty application locale list means the app follows the system language, shown
            // with the default label.
            if (applicationLocales.isEmpty) {
                viewBind.tvCurrentLanguage.text =
                    getString(R.string.my_setting_detail_language_default)
            } else {
                viewBind.tvCurrentLanguage.text =
                    SystemInfoUtil.getLanguageDisplayName(this, applicationLocales.toLanguageTags())
            }
        } else {
            viewBind.rlLanguage.visibility = View.GONE
        }

        viewBind.rlDeleteAccount.setOnClickListener { onDeleteAccountClicked(it) }
    }

    /**
     * Works as a toggle. When not editing, requesting focus fires the focus listener, which sets
     * editing to true. When editing, a blank trimmed input is ignored and focus stays. Otherwise
     * clearing focus ends editing, and the update is sent only if the name changed.
     */
    private fun onConfirmClicked(view: View) {
        if (editing) {
            val inputName = viewBind.editName.text.toString().trim()
            if (!TextUtils.isEmpty(inputName)) {
                viewBind.editName.clearFocus()
                if (inputName != displayName) {
                    displayName = inputName
                    // The completion callback is empty, so displayName already holds the new name
                    // whatever the outcome.
                    UserInfoUpdater.updateUserInfo(inputName, null, this) {}
                }
            }
        } else {
            viewBind.editName.requestFocus()
        }
    }

    private fun onAddressClicked(view: View) {
        AddressSelectActivity.start(this, viewBind.tvAddress.text.toString())
    }

    private fun onCurrencyClicked(view: View) {
        // Request code 4659 is matched in onActivityResult to refresh the currency label.
        startActivityForResult(Intent(this, CurrencyActivity::class.java), 4659)
    }

    private fun onChangePasswordClicked(view: View) {
        // Account-password logins change the password directly. Other login types go through
        // VerificationCodeActivity with the cached email, and the click does nothing when no email
        // is cached.
        if (AppPreferences.getLoginType(this) == "ACCOUNT_LOGIN") {
            ModifyPasswordActivity.start(this)
        } else {
            val keyValue = AppCache.getUserInfo(this)?.email
            keyValue?.let {
                val intent = VerificationCodeActivity.newIntent(
                    this,
                    it,
                    null,
                    countDown ?: 0,
                    currentTime ?: 0
                )
                startActivityForResult(intent, 1280)
            }
        }
    }

    private fun showLanguageDialog(view: View) {
        val languageNames = SystemInfoUtil.getLanguageNames(this)
        // This is -1 when the current label matches no entry in the list.
        var selectPosition = languageNames.indexOf(viewBind.tvCurrentLanguage.text)
        AlertDialog.Builder(this)
            .setTitle(R.string.my_setting_detail_language)
            .setSingleChoiceItems(languageNames, selectPosition) { _, position ->
                selectPosition = position
            }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                if (selectPosition == 0) {
                    // Index 0 is handled as the system-default entry: clearing the app locales
                    // hands the language choice back to the system.
                    getSystemService(LocaleManager::class.java).applicationLocales =
                        LocaleList.getEmptyLocaleList()
                } else {
                    // Any other entry is mapped from its display name to a language tag by
                    // SystemInfoUtil and set as a single-locale list.
                    getSystemService(LocaleManager::class.java).applicationLocales =
                        LocaleList(
                            Locale.forLanguageTag(
                                SystemInfoUtil.getLanguageCode(this, languageNames[selectPosition])
                            )
                        )
                }
                dialog.dismiss()
            }
            .show()
    }

    private fun onDeleteAccountClicked(view: View) {
        startActivity(Intent(this, AccountDeletationActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The currency is re-read from preferences for any result code, because the label comes
        // from stored state rather than the result Intent.
        if (requestCode == 4659) {
            val currencyId = AppPreferences.getCurrencyId(this)
            viewBind.tvCurrency.text = CurrencyLoader.loadCurrency(this).countryInfo?.get(currencyId)?.currCode
        }
        if (requestCode == 288) {
            // The address comes from the "update_address" extra. A missing extra or missing Intent
            // blanks the label.
            viewBind.tvAddress.text = data?.getStringExtra("update_address")
        } else if (requestCode == 1280 && resultCode == Activity.RESULT_OK) {
            // Only a successful verification result replaces the stored countdown values.
            countDown = data?.getIntExtra("count_down", 0)
            currentTime = data?.getLongExtra("current_time", 0)
        }
    }

    private fun sendLogoutBroadcast() {
        // Local broadcast with action LOGOUT and page 0. It reaches only receivers registered with
        // LocalBroadcastManager in this process.
        val intent = Intent("LOGOUT").apply {
            putExtra("page", 0)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops any name update still in progress once the screen is gone.
        UserInfoUpdater.cancelUpdate()
    }
}
