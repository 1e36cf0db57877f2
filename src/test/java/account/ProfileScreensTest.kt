/*
 * Drives the profile and settings screens under Robolectric against a local backend, each test
 * signing a user in first. Taps go through the real views. When a screen starts another, the test
 * reads the started intent and opens that screen itself, and results from screens started for a
 * result are handed back through receiveResult. The checks read shown text, toasts, dialogs, the
 * clipboard, the local cache and the server's log.
 */
package account

import account.Screens.app
import account.Screens.broadcasts
import account.Screens.idle
import account.Screens.enterCode
import account.Screens.launch
import account.Screens.nothingStarted
import account.Screens.open
import account.Screens.rowWith
import account.Screens.openNext
import account.Screens.signedIn
import account.Screens.started
import account.Screens.startedForResult
import account.Screens.string
import account.Screens.tapDialogButton
import account.Screens.texts
import account.Screens.toast
import account.Screens.type
import account.Screens.waitFor
import android.app.Activity
import android.app.LocaleManager
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import app.esim.helper.AppPreferences
import app.storage.AppCache
import app.error.ApiException
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.net.service.model.request.SubmitRedeemRequest
import com.torleren.ferrari.net.service.model.request.UpdateUserInfoRequest
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.account.ForgetEnterActivity
import com.torleren.ferrari.ui.account.PageStatusActivity
import com.torleren.ferrari.ui.account.VerificationCodeActivity
import com.torleren.ferrari.ui.profile.AboutUsActivity
import com.torleren.ferrari.ui.profile.AccountActivity
import com.torleren.ferrari.ui.profile.AccountDeletationActivity
import com.torleren.ferrari.ui.profile.AddressSelectActivity
import com.torleren.ferrari.ui.profile.ContactUsActivity
import com.torleren.ferrari.ui.profile.InviteFriendsActivity
import com.torleren.ferrari.ui.profile.ModifyPasswordActivity
import com.torleren.ferrari.ui.profile.PromoCodeActivity
import com.torleren.ferrari.ui.profile.WebViewActivity
import dialog.RuleDialog
import com.torleren.ferrari.ui.profile.CurrencyActivity
import com.torleren.ferrari.ui.profile.ProfileFragment
import com.torleren.ferrari.ui.profile.SettingActivity
import com.torleren.redteago.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.LocalBackend

@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    @After
    fun close() = Screens.closeAll()

    @Test
    fun profileShowsTheUserFromTheServerAndOpensItsRows() {
        val email = signedIn("pia@mail.example")
        // the server changes the user after the app cached it: the profile shows the server's user
        val network = LocalBackend.network()
        // Changes the user on the server after signedIn cached it; the redeem then gives the
        // account the $5.00 credit checked below.
        network.updateUserInfo(UpdateUserInfoRequest(email, "Pia", "France", "Europe", "", null, "", null)).blockingFirst()
        network.submitRedeem(SubmitRedeemRequest().apply { code = "WELCOME5" }).blockingFirst()
        // Blanking the cached nickname and locale means "Pia" and "France" can only come from a
        // fresh server fetch, not from the cache.
        AppCache.setUserInfo(app, AppCache.getUserInfo(app)!!.apply { nickName = ""; locale = "" })

        val main = open<MainActivity>(Intent(app, MainActivity::class.java))
        main.findViewById<View>(R.id.navigation_profile).performClick()
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        waitFor("the server's user") { profile.binding.nameText.text.toString() == "Pia" }
        assertEquals("France", profile.binding.locationText.text.toString())
        assertEquals("$5.00", profile.binding.creditText.text.toString())

        // Each row must start exactly the named screen; only the simple class name is compared, so
        // ...ui.profile.SettingActivity gives "SettingActivity".
        for ((row, screen) in listOf(
            profile.binding.nameRow to "SettingActivity", profile.binding.detailsButton to "AccountActivity",
            profile.binding.shareRow to "InviteFriendsActivity", profile.binding.promocodeRow to "PromoCodeActivity",
            profile.binding.aboutRow to "AboutUsActivity", profile.binding.feedbackRow to "ContactUsActivity",
            profile.binding.faqRow to "WebViewActivity"
        )) {
            row.performClick()
            assertEquals(screen, started(main).component!!.className.substringAfterLast('.'))
        }
    }

    @Test
    fun settingEditsNameCountryAndCurrencyAndLogsOut() {
        val email = signedIn("sam@mail.example")
        val setting = launch<SettingActivity> { SettingActivity.launch(it) }
        // Before any edit, the test expects the part of the address before '@' as the name, the
        // continent hint as the country and USD as the currency.
        assertEquals("sam", setting.viewBind.editName.text.toString())
        assertEquals(email, setting.viewBind.tvEmail.text.toString())
        assertEquals(string(R.string.hint_continent), setting.viewBind.tvAddress.text.toString())
        assertEquals("USD", setting.viewBind.tvCurrency.text.toString())

        // the nickname: tap to edit, type, tap to confirm
        setting.viewBind.ivModify.performClick()
        type(setting.viewBind.editName, "Samuel")
        setting.viewBind.ivModify.performClick()
        // The change counts as made only if the success toast appears and the server's log holds
        // the new nickname for this email.
        waitFor("the nickname on the server") { toast() == string(R.string.my_setting_detail_change_nickname_success) }
        assertTrue(LocalBackend.server.log().any { it.startsWith("profile of $email updated") && "\"nickName\":\"Samuel\"" in it })

        // the country, chosen on its own screen, which hands it back
        setting.viewBind.rlAddress.performClick()
        // The country screen is started for a result with request code 288; Robolectric does not
        // run it, so the test opens it from that intent and returns its result by hand later.
        val forAddress = startedForResult(setting)
        assertEquals(288, forAddress.requestCode)
        val address = open<AddressSelectActivity>(forAddress.intent)
        val countries = address.viewBind.addressList
        // More than ten rows shows that the country list loaded rather than staying empty.
        assertTrue(countries.adapter!!.itemCount > 10)
        rowWith(countries, "France").performClick()
        // The country screen saves the choice to the server itself, before any result goes back to
        // Settings.
        waitFor("the country on the server") { address.viewBind.addressText.text.toString() == "France" }
        assertTrue(LocalBackend.server.log().any { it.startsWith("profile of $email updated") && "\"country\":\"France\"" in it })
        address.finish()
        // The result is fed back with the country screen's own result code and intent, so Settings
        // reads the country as it would on a device.
        shadowOf(setting).receiveResult(forAddress.intent, shadowOf(address).resultCode, shadowOf(address).resultIntent)
        assertEquals("France", setting.viewBind.tvAddress.text.toString())

        // the currency
        setting.viewBind.rlCurrency.performClick()
        val forCurrency = startedForResult(setting)
        assertEquals(4659, forCurrency.requestCode)
        val currency = open<CurrencyActivity>(forCurrency.intent)
        rowWith(currency.viewBind.currencyList, "EUR").performClick()
        idle()
        // CurrencyAdapter's click handler calls finish() itself, so the currency screen is already
        // closing here.
        assertTrue(currency.isFinishing)
        // That handler sets RESULT_OK with no data intent, which is why the result is handed back
        // with null.
        shadowOf(setting).receiveResult(forCurrency.intent, Activity.RESULT_OK, null)
        assertEquals("EUR", setting.viewBind.tvCurrency.text.toString())

        // log out, after a confirmation
        val logouts = broadcasts("LOGOUT")
        setting.viewBind.btnConfirm.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(string(R.string.alert_title_signout) in texts(confirm.window!!.decorView))
        tapDialogButton(confirm, R.id.btn_positive)
        // Confirming clears the token, the account and the login type, then starts MainActivity on
        // page 0; the -1 default makes a missing extra fail the check.
        assertNull(AppCache.getToken(app))
        assertNull(AppCache.getAccount(app))
        assertEquals("", AppPreferences.getLoginType(app))
        assertEquals(listOf(0), logouts)
        val main = started(setting)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(0, main.getIntExtra("page", -1))
        assertTrue(setting.isFinishing)
    }

    @Test
    fun languageChosenInSettingsShowsTheAppInIt() {
        signedIn("lea@mail.example")
        // Opens Settings, picks the language at a list position and confirms it, then applies the
        // app's locales to Robolectric.
        fun choose(position: Int) {
            val setting = launch<SettingActivity> { SettingActivity.launch(it) }
            setting.viewBind.rlLanguage.performClick()
            val languages = ShadowDialog.getLatestDialog()
            languages.findViewById<ListView>(R.id.list_view).performItemClick(null, position, position.toLong())
            tapDialogButton(languages, R.id.btn_positive)
            // the system applies the languages that LocaleManager holds for the app, and its
            // screens start anew in them; under Robolectric, as its qualifiers
            val tags = app.getSystemService(LocaleManager::class.java).applicationLocales.toLanguageTags()
            // An empty tag list means following the system, mapped to en-rUS. Otherwise a tag such
            // as "de-DE" becomes the qualifier "b+de+DE", and the leading "+" applies it on top of
            // the current qualifiers.
            RuntimeEnvironment.setQualifiers("+" + if (tags.isEmpty()) "en-rUS" else "b+" + tags.replace('-', '+'))
        }
        fun settingAndProfile(): List<String> {
            // Fresh screens are launched after each choice so that their texts load in the new
            // locale.
            val setting = launch<SettingActivity> { SettingActivity.launch(it) }
            val main = open<MainActivity>(Intent(app, MainActivity::class.java))
            main.findViewById<View>(R.id.navigation_profile).performClick()
            idle()
            val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
            return texts(setting) + texts(profile.requireView())
        }

        // The test expects German at position 5 and following the system, here US English, at
        // position 0.
        choose(5)
        assertTrue(settingAndProfile().containsAll(listOf("Deutsch", "Sprache", "Abmelden", "Freunde einladen", "Über die App")))
        choose(0)
        assertTrue(settingAndProfile().containsAll(listOf("Follow System", "Language", "Log Out", "Invite Friends", "About")))
    }

    @Test
    fun changePasswordChecksTheCurrentOneFirst() {
        val email = signedIn("max@mail.example")
        val setting = launch<SettingActivity> { SettingActivity.launch(it) }
        // an account from a sign-in service has no password to check: it gets a code instead
        AppPreferences.setLoginType(app, "GOOGLE_LOGIN")
        setting.viewBind.rlChangePsw.performClick()
        val forCode = startedForResult(setting)
        // Such an account goes to the code screen with request code 1280 and its address as the
        // "email" extra.
        assertEquals(1280, forCode.requestCode)
        assertEquals(VerificationCodeActivity::class.java.name, forCode.intent.component!!.className)
        assertEquals(email, forCode.intent.getStringExtra("email"))

        AppPreferences.setLoginType(app, "ACCOUNT_LOGIN")
        setting.viewBind.rlChangePsw.performClick()
        val current = openNext<ModifyPasswordActivity>(setting)
        // A wrong current password only shows a toast and opens no next screen.
        type(current.viewBind.etPassword, "wrongpass1")
        waitFor("continue enabled") { current.viewBind.btnContinue.isEnabled }
        current.viewBind.btnContinue.performClick()
        assertEquals(string(R.string.retype_original_password), toast())
        assertTrue(nothingStarted(current))

        // The test takes secret12 as the account's current password; it opens the screen for the
        // new one.
        type(current.viewBind.etPassword, "secret12")
        current.viewBind.btnContinue.performClick()
        val update = openNext<ForgetEnterActivity>(current)
        assertTrue(string(R.string.title_update_password) in texts(update))
        // The first pass repeats the old password and must be refused with a toast; the second
        // pass sets better123.
        for (password in listOf("secret12", "better123")) {
            type(update.viewBind.etPassword, password)
            type(update.viewBind.etRepeatPassword, password)
            waitFor("confirm enabled") { update.viewBind.btnConfirm.isEnabled }
            update.viewBind.btnConfirm.performClick()
            if (password == "secret12") assertEquals(string(R.string.two_newpassword_same), toast())
        }
        waitFor("the status page") { !nothingStarted(update) }
        val status = openNext<PageStatusActivity>(update)
        assertTrue(string(R.string.update_success) in texts(status))
        // Success signs the user out and finishes the earlier screens; the final login throws from
        // blockingFirst unless the server took better123.
        assertNull(AppCache.getToken(app))
        assertTrue(current.isFinishing && setting.isFinishing)
        LocalBackend.network().login(LoginRequest(email, "better123", "ACCOUNT_LOGIN")).blockingFirst()
    }

    @Test
    fun deleteAccountWithTheCodeFromTheLog() {
        val email = signedIn("del@mail.example")
        val setting = launch<SettingActivity> { SettingActivity.launch(it) }
        setting.viewBind.rlDeleteAccount.performClick()
        val delete = openNext<AccountDeletationActivity>(setting)
        delete.viewBind.sendCodeText.performClick()
        // The code appears only in the server's log, so the test waits for that log line before
        // reading it.
        waitFor("the code in the server's log") { LocalBackend.server.log().any { it.startsWith("verification code for $email (DELETEUSER)") } }
        val code = LocalBackend.loggedCode(email)
        type(delete.viewBind.feedbackEdit, "No more trips")

        // a wrong code: the server's message, and the account stays
        enterCode(delete.viewBind.verificationCodeInput, code.map { if (it == '9') '0' else it + 1 }.joinToString(""))
        delete.viewBind.confirmButton.performClick()
        // The toast carries the server's own message text.
        waitFor("the server's answer") { toast() == "Wrong or expired verification code" }

        enterCode(delete.viewBind.verificationCodeInput, code)
        delete.viewBind.confirmButton.performClick()
        waitFor("the deletion") {
            // Only a dialog showing the success text ends the wait; the ?. chain counts no dialog
            // yet as not done.
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { string(R.string.account_delete_successful) in texts(it) } == true
        }
        val done = ShadowDialog.getLatestDialog()
        tapDialogButton(done, R.id.btn_positive)
        assertTrue(delete.isFinishing)
        // The server logs the deletion with the typed feedback as the reason; signing in
        // afterwards must fail with error code RT_NOBEL_ERROR_1002.
        assertTrue(LocalBackend.server.log().contains("account $email deleted (reason: No more trips)"))
        val login = runCatching { LocalBackend.network().login(LoginRequest(email, "secret12", "ACCOUNT_LOGIN")).blockingFirst() }
        assertEquals("RT_NOBEL_ERROR_1002", (login.exceptionOrNull() as ApiException).errorCode)
    }

    @Test
    fun promoCodeCreditsTheAccountOnce() {
        signedIn("rob@mail.example")
        // Counts redeem POSTs in the server's log, so the test knows how many requests actually
        // reached the server.
        fun redeems() = LocalBackend.server.log().count { it.startsWith("POST") && "submit/redeem" in it }
        val redeemsBefore = redeems()
        val promo = launch<PromoCodeActivity> { PromoCodeActivity.start(it) }
        // The button stays disabled while the field is empty.
        assertFalse(promo.viewBind.btnRedeem.isEnabled)
        type(promo.viewBind.tvPromoCode, "WELCOME5")
        assertTrue(promo.viewBind.btnRedeem.isEnabled)
        promo.viewBind.btnRedeem.performClick()
        promo.viewBind.btnRedeem.performClick()  // a double tap sends the code once
        waitFor("the redeemed code") { promo.isFinishing }
        assertEquals(string(R.string.promocode_submit_success), toast())

        val again = launch<PromoCodeActivity> { PromoCodeActivity.start(it) }
        // A used code and an unknown code each show the server's message and leave the screen
        // open.
        for ((code, message) in listOf("WELCOME5" to "This promo code has already been used", "NOPE5" to "This promo code is not valid")) {
            type(again.viewBind.tvPromoCode, code)
            again.viewBind.btnRedeem.performClick()
            waitFor("the server's message") { toast() == message }
        }
        assertFalse(again.isFinishing)
        // Three requests: one for the double tap on the first screen and one for each code here; a
        // second request from the double tap would make four.
        assertEquals(redeemsBefore + 3, redeems())

        // the credit and its transaction on the account page
        val account = launch<AccountActivity> { AccountActivity.launch(it) }
        // Both the balance and the transaction list are waited for; one row means only the single
        // successful redeem was recorded.
        waitFor("the balance") { account.viewBind.creditText.text.toString() == "$5.00" }
        waitFor("the transactions") { account.viewBind.recyclerView.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, account.viewBind.emptyLayout.visibility)
        val row = rowWith(account.viewBind.recyclerView, "Welcome promo code")
        // The amount is matched as a substring, so any sign or currency symbol in the row still
        // passes.
        assertTrue(texts(row).toString(), texts(row).any { "5.00" in it })
    }

    @Test
    fun inviteFriendsSharesTheCodeAndShowsTheRules() {
        signedIn("ivy@mail.example")
        // The share code comes from the user info cached when the user signed in.
        val shareCode = AppCache.getUserInfo(app)!!.shareCode!!
        val invite = launch<InviteFriendsActivity> { InviteFriendsActivity.start(it) }
        // Waits until both the code and the promotion text are shown.
        waitFor("the promotion") { invite.viewBind.tvShareCode.text.toString() == shareCode && invite.viewBind.tvContent.text.isNotEmpty() }
        assertEquals("Invite friends and both of you get \$1 credit.", invite.viewBind.tvContent.text.toString())

        invite.viewBind.tvCopy.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(shareCode, clipboard.primaryClip!!.getItemAt(0).text.toString())

        invite.viewBind.btInvite.performClick()
        // The invite button starts a chooser; the share intent inside it, under EXTRA_INTENT,
        // carries the message with the code.
        val share = started(invite).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Use my code $shareCode to get \$1 credit on your first eSIM.", share.getStringExtra(Intent.EXTRA_TEXT))

        invite.viewBind.tvHow.performClick()
        idle()
        // The rules show in a RuleDialog fragment tagged "invite", looked up only after idle().
        val rules = invite.supportFragmentManager.findFragmentByTag("invite") as RuleDialog
        assertTrue(texts(rules.requireView()).any { it.startsWith("Your friend enters your code") })
    }

    @Test
    fun contactUsSendsFeedbackAndCopiesTheAddress() {
        val email = signedIn("cal@mail.example")
        val contact = launch<ContactUsActivity> { ContactUsActivity.start(it) }
        type(contact.viewBind.feedbackInput, " Works well ")
        // The counter counts the trimmed text: " Works well " has 12 characters but shows 10/200.
        // The server still logs it untrimmed, hence the double space after the colon.
        assertEquals("10/200", contact.viewBind.textCountText.text.toString())
        contact.viewBind.sendImage.performClick()
        waitFor("the feedback sent") { toast() == string(R.string.feedback_submitted_success) }
        assertTrue(LocalBackend.server.log().contains("feedback from $email:  Works well "))
        // Sending clears the field, so the counter resets.
        assertEquals("0/200", contact.viewBind.textCountText.text.toString())

        val address = contact.viewBind.serviceEmailText.text.toString()
        // The address is read from the screen, not fixed in the test; tapping it opens a dialog
        // whose copy button puts the address on the clipboard.
        assertTrue(address, "@" in address)
        contact.viewBind.serviceEmailText.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCopy).performClick()
        assertEquals(address, app.getSystemService(ClipboardManager::class.java).text.toString())
    }

    @Test
    fun aboutUsShowsTheVersionAndOpensItsPages() {
        signedIn("abe@mail.example")
        val about = launch<AboutUsActivity> { AboutUsActivity.launch(it) }
        assertEquals("Version 1.0.0", about.viewBind.versionText.text.toString())
        // Each row opens WebViewActivity; only the end of the loaded URL is checked, not its host.
        for ((row, url) in listOf(
            about.viewBind.useLayout to "terms-of-use", about.viewBind.policyLayout to "privacy-policy",
            about.viewBind.thirdPersonalShareLayout to "thirdinfoshare"
        )) {
            row.performClick()
            val page = open<WebViewActivity>(started(about))
            assertTrue(shadowOf(page.viewBind.webView).lastLoadedUrl, shadowOf(page.viewBind.webView).lastLoadedUrl.endsWith(url))
        }
    }
}
