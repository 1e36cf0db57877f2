/*
 * Drives the account screens under Robolectric against the stub backend in LocalBackend. The
 * screens covered are choosing a sign-in method, logging in by e-mail and password, signing up,
 * resetting a forgotten password, and the outcome page. Each test first sets the session with
 * Screens.signedOut or signedIn. It then opens a screen through its static starter with
 * Screens.launch and acts on views through viewBind. It follows the flow by reading the intent
 * each screen starts next and opening it with open or openNext. Asynchronous results are awaited
 * with waitFor, polling view state, AppCache, AppPreferences or the server's log.
 */
package account

import account.Screens.app
import account.Screens.broadcasts
import account.Screens.enterCode
import account.Screens.idle
import account.Screens.launch
import account.Screens.nothingStarted
import account.Screens.open
import account.Screens.openNext
import account.Screens.pause
import account.Screens.signedIn
import account.Screens.signedOut
import account.Screens.started
import account.Screens.startedForResult
import account.Screens.string
import account.Screens.texts
import account.Screens.toast
import account.Screens.type
import account.Screens.waitFor
import android.app.Activity
import android.view.KeyEvent
import android.view.View
import app.esim.helper.AppPreferences
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.ui.account.EnterEmailActivity
import com.torleren.ferrari.ui.account.ForgetEnterActivity
import com.torleren.ferrari.ui.account.LoginActivity
import com.torleren.ferrari.ui.account.PageStatusActivity
import com.torleren.ferrari.ui.account.SelectLoginMethodActivity
import com.torleren.ferrari.ui.account.VerificationCodeActivity
import com.torleren.redteago.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend

@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {
    /**
     * JUnit runs this after every test, whether it passed or failed, so Screens.closeAll follows
     * each one.
     */
    @After
    fun close() = Screens.closeAll()

    @Test
    fun googleAndFacebookSignInThroughTheStandIns() {
        // Starting with no session is what lets the null-token check after the cancelled picker
        // prove that nothing was stored.
        signedOut()
        // Both providers go through the same flow. Each triple pairs the row to tap with the login
        // type the app must record and the e-mail that must come back as the account.
        for ((row, type, email) in listOf(
            Triple(R.id.rlGoogle, "GOOGLE_LOGIN", "gina@mail.example"),
            Triple(R.id.rlFb, "FACEBOOK_LOGIN", "fred@mail.example")
        )) {
            // Set before the screen opens and cleared after the loop; the assertions below expect
            // exactly this e-mail as the signed-in account.
            System.setProperty("esim.signin.email", email)
            // The second argument is the page to go on to after login; the e-mail login test sees
            // this same 2 come back in the LOGIN broadcast.
            val screen = launch<SelectLoginMethodActivity> { SelectLoginMethodActivity.start(it, 2) }
            // The check is by substring: the user-terms string has to appear inside one of the
            // screen's texts, not as a whole text of its own.
            assertTrue(texts(screen).any { string(R.string.user_terms) in it }) // the agreement's links

            // a cancelled picker signs nobody in
            screen.findViewById<View>(row).performClick()
            // startedForResult consumes the queued start. The second click below therefore queues
            // a new picker start instead of finding this one again.
            var picker = startedForResult(screen)
            // Sends RESULT_CANCELED with no data back to the screen, as a closed picker would; the
            // token must still be null afterwards.
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
            idle()
            assertNull(AppCache.getToken(app))

            screen.findViewById<View>(row).performClick()
            picker = startedForResult(screen)
            // This round answers RESULT_OK and hands the picker's own intent back as the result
            // data.
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picker.intent)
            // The screen finishes only after the sign-in work is done, so waitFor polls
            // isFinishing instead of checking right after the result.
            waitFor("$type sign-in") { screen.isFinishing }
            assertEquals(email, AppCache.getAccount(app))
            assertEquals(email, AppCache.getUserInfo(app)!!.email)
            assertEquals(type, AppPreferences.getLoginType(app))
            // The server logs one line per opened session with the e-mail and login type; matching
            // the whole line ties the session to this provider's type.
            assertTrue(LocalBackend.server.log().any { it == "session opened for $email ($type)" })
            // Drops the first provider's session so the second round starts signed out again.
            AppCache.clearAll(app)
        }
        // Removed so no later test picks up the last e-mail.
        System.clearProperty("esim.signin.email")

        // the remote setting can hide the Facebook row; back goes to the store page
        AppPreferences.setFacebookButton(app, true)
        val screen = launch<SelectLoginMethodActivity> { SelectLoginMethodActivity.start(it, 2) }
        assertEquals(View.GONE, screen.viewBind.rlFb.visibility)
        // Back starts the main screen with page 0. The class is compared by the part after the
        // last dot, so the package does not matter.
        screen.findViewById<View>(R.id.ivBack).performClick()
        val main = started(screen)
        assertEquals("MainActivity", main.component!!.shortClassName.substringAfterLast('.'))
        assertEquals(0, main.getIntExtra("page", -1))
    }

    @Test
    fun logInWithEmailAndPassword() {
        // The account must exist on the server, but the login has to happen through the screens,
        // so the session signedIn created is dropped at once.
        val email = signedIn("lena@mail.example")
        signedOut()
        val select = launch<SelectLoginMethodActivity> { SelectLoginMethodActivity.start(it, 2) }
        select.viewBind.btLogIn.performClick()
        val login = openNext<LoginActivity>(select)
        // Registered before any typing, so the LOGIN broadcast sent on success is caught; the list
        // fills in as broadcasts arrive.
        val loginPages = broadcasts("LOGIN")

        // a wrong password: the server's code is shown as its hint under the e-mail, no session
        type(login.viewBind.etEmail, email)
        // Like secret12, this password mixes letters and digits, so it passes the input rules, the
        // button enables and the server is actually asked.
        type(login.viewBind.etPassword, "wrongpass1")
        // The enabled state is polled rather than read once, since it changes only after the typed
        // text has been handled.
        waitFor("sign-in enabled") { login.viewBind.btnSignIn.isEnabled }
        login.viewBind.btnSignIn.performClick()
        // The server answers with the code RT_NOBEL_ERROR_1002 (see ApiServiceTest). The screen
        // shows the string resource of that name as the e-mail field's error.
        waitFor("the wrong-login hint") { login.viewBind.layoutEmail.error == string(R.string.RT_NOBEL_ERROR_1002) }
        assertNull(AppCache.getToken(app))

        // Waits past the one-second click throttle; a second click sooner would be ignored and no
        // login would be tried.
        pause(1_100) // the sign-in button takes one click a second
        type(login.viewBind.etPassword, "secret12")
        login.viewBind.btnSignIn.performClick()
        waitFor("logged in") { login.isFinishing }
        // The cache must now hold the token, the account and the user record, the same three that
        // signedIn sets up directly.
        assertTrue(AppCache.hasToken(app))
        assertEquals(email, AppCache.getAccount(app))
        assertEquals(email, AppCache.getUserInfo(app)!!.email)
        // Exactly one LOGIN broadcast, carrying the 2 given to the first screen's starter.
        assertEquals(listOf(2), loginPages) // the main screen goes on to the page that asked for a login
    }

    @Test
    fun signUpWithAFreeEmailEndsLoggedIn() {
        // An existing account, so the first attempt with its e-mail hits the already-used branch.
        val used = signedIn("uma@mail.example")
        signedOut()
        val select = launch<SelectLoginMethodActivity> { SelectLoginMethodActivity.start(it, 0) }
        select.viewBind.btSignUp.performClick()
        val enter = openNext<EnterEmailActivity>(select)
        // EnterEmailActivity serves both sign-up and forgot-password. Its text tells the modes
        // apart: register_account here, forgot_password in the next test.
        assertTrue(string(R.string.register_account) in texts(enter))

        type(enter.viewBind.etEmail, used)
        waitFor("continue enabled") { enter.viewBind.btnContinue.isEnabled }
        enter.viewBind.btnContinue.performClick()
        waitFor("the used-e-mail toast") { toast() == string(R.string.email_used) }
        // The used e-mail stops the flow on this screen: a toast and no next screen.
        assertTrue(nothingStarted(enter))

        val email = "nina@mail.example"
        type(enter.viewBind.etEmail, email)
        enter.viewBind.btnContinue.performClick()
        // The button is still enabled from the first attempt. The e-mail check goes to the server,
        // so the test waits for the next start.
        waitFor("the set-password screen") { !nothingStarted(enter) }
        val setPassword = openNext<ForgetEnterActivity>(enter)
        // ForgetEnterActivity is reused too, titled set_password for sign-up and set_new_password
        // for a reset.
        assertTrue(string(R.string.set_password) in texts(setPassword))
        type(setPassword.viewBind.etPassword, "nina1234")
        type(setPassword.viewBind.etRepeatPassword, "nina1234")
        waitFor("confirm enabled") { setPassword.viewBind.btnConfirm.isEnabled }
        // Confirm follows whether both fields match: changing only the first field disables it,
        // and restoring it enables it again.
        type(setPassword.viewBind.etPassword, "nina12345")  // the repeat no longer matches
        waitFor("confirm disabled") { !setPassword.viewBind.btnConfirm.isEnabled }
        type(setPassword.viewBind.etPassword, "nina1234")
        waitFor("confirm enabled again") { setPassword.viewBind.btnConfirm.isEnabled }
        setPassword.viewBind.btnConfirm.performClick()

        val forCode = startedForResult(setPassword)
        // Sign-up starts the code screen for a result with request code 512; the forgot-password
        // flow uses 0x300.
        assertEquals(512, forCode.requestCode)
        val code = open<VerificationCodeActivity>(forCode.intent)
        // The server logs each code it sends with its purpose. LocalBackend.loggedCode reads the
        // code from that log, so the line must exist before typing.
        waitFor("the code in the server's log") { LocalBackend.server.log().any { it.startsWith("verification code for $email (REGISTER)") } }
        // The resend text stays disabled while its countdown runs.
        waitFor("the countdown") { !code.viewBind.sendCodeText.isEnabled }
        code.viewBind.verificationCodeInput.performClick()  // a tap on the boxes keeps the countdown
        // enterCode puts one character into each box of the input, in order.
        enterCode(code.viewBind.verificationCodeInput, LocalBackend.loggedCode(email))
        // Both conditions are required: the screen finishing and a token in the cache, as
        // registration and login follow the last box.
        waitFor("registered and logged in") { code.isFinishing && AppCache.hasToken(app) }
        assertEquals(email, AppCache.getAccount(app))
        assertEquals(email, AppCache.getUserInfo(app)!!.email)
        // The account was created with the REGISTER purpose, the same one under which the code was
        // sent.
        assertTrue(LocalBackend.server.log().contains("account created for $email (REGISTER)"))
    }

    @Test
    fun forgotPasswordSetsANewOneWithTheCode() {
        val email = signedIn("fay@mail.example")
        signedOut()
        // Opens LoginActivity directly, without the method-choice screen, to reach its
        // forgot-password link.
        val login = launch<LoginActivity> { LoginActivity.start(it, 0, -1) }
        login.viewBind.tvForgotPwd.performClick()
        idle()
        val enter = openNext<EnterEmailActivity>(login)
        assertTrue(string(R.string.forgot_password) in texts(enter))

        type(enter.viewBind.etEmail, "nobody@mail.example")
        waitFor("continue enabled") { enter.viewBind.btnContinue.isEnabled }
        enter.viewBind.btnContinue.performClick()
        // An e-mail the server does not know gives the not-registered toast, and the flow stays on
        // this screen.
        waitFor("the not-registered toast") { toast() == string(R.string.email_no_regitster) }

        type(enter.viewBind.etEmail, email)
        enter.viewBind.btnContinue.performClick()
        waitFor("the code screen") { !nothingStarted(enter) }
        val forCode = startedForResult(enter)
        // The forgot-password flow starts the code screen for a result with request code 0x300,
        // distinct from sign-up's 512.
        assertEquals(0x300, forCode.requestCode)
        val code = open<VerificationCodeActivity>(forCode.intent)
        // This time the code is logged with the FINDPASSWORD purpose.
        waitFor("the code in the server's log") { LocalBackend.server.log().any { it.startsWith("verification code for $email (FINDPASSWORD)") } }
        enterCode(code.viewBind.verificationCodeInput, LocalBackend.loggedCode(email))
        // A right code makes the code screen itself start the new-password screen.
        waitFor("the new-password screen") { !nothingStarted(code) }

        val newPassword = openNext<ForgetEnterActivity>(code)
        assertTrue(string(R.string.set_new_password) in texts(newPassword))
        type(newPassword.viewBind.etPassword, "fresh123")
        type(newPassword.viewBind.etRepeatPassword, "fresh123")
        waitFor("confirm enabled") { newPassword.viewBind.btnConfirm.isEnabled }
        newPassword.viewBind.btnConfirm.performClick()
        waitFor("the status page") { !nothingStarted(newPassword) }
        val status = openNext<PageStatusActivity>(newPassword)
        assertTrue(string(R.string.update_success) in texts(status))
        // blockingFirst rethrows a failed call, as ApiServiceTest shows for a wrong password. This
        // line passing is what proves the new password took effect.
        LocalBackend.network().login(LoginRequest(email, "fresh123", "ACCOUNT_LOGIN")).blockingFirst()

        // a countdown handed back longer ago than it had left is over: a new code is sent
        fun codes() = LocalBackend.server.log().count { it.startsWith("verification code for $email") }
        // The count before opening, which the wait below must exceed.
        val sent = codes()
        // The countdown is handed back with 60 left but a start time 100 000 ms in the past, so it
        // has already run out.
        open<VerificationCodeActivity>(VerificationCodeActivity.newIntent(app, email, null, 60, System.currentTimeMillis() - 100_000))
        // Passes only once at least one more code line appears for the e-mail.
        waitFor("a new code in the server's log") { codes() > sent }
    }

    @Test
    fun pageStatusShowsEachOutcomeAndWhereItsButtonsGo() {
        signedOut()
        // Maps each PageStatus entry's name to its value, the string the starters take; lookups
        // are nullable, hence the !! at the starter calls.
        val S = PageStatusActivity.PageStatus.entries.associate { it.name to it.value }
        // opens: the screen the bottom button starts (null: the page only closes), with its page
        data class Case(val status: String?, val type: String?, val title: Int, val button: Int, val opens: String?, val page: Int?)
        // One case per status, and per type for the payment success: the expected title and button
        // texts, the screen the bottom button starts, and the page extra that screen gets.
        val cases = listOf(
            Case(S["PAYMENT_SUCCESSFUL"], null, R.string.pay_success, R.string.check_my_esim, "MainActivity", 1),
            Case(S["PAYMENT_SUCCESSFUL"], "credit", R.string.pay_balance_topup_capitalization, R.string.pay_balance_topup_btn_success_title, "AccountActivity", null),
            Case(S["PAYMENT_SUCCESSFUL"], "plan_credit", R.string.pay_balance_topup_capitalization, R.string.pay_balance_topup_btn_success_title, "PaymentActivity", null),
            Case(S["PAYMENT_SUCCESSFUL"], "plan_credit_top_up", R.string.pay_balance_topup_capitalization, R.string.pay_balance_topup_btn_success_title, "TopUpDataActivity", null),
            Case(S["PAYMENT_FAILED"], null, R.string.payment_failed, R.string.try_again, null, null),
            Case(S["SUCCESSFULLY_MODIFIED"], null, R.string.update_success, R.string.log_in, "MainActivity", 1),
            Case(S["SUBMITTED_SUCCESSFULLY"], null, R.string.submit_success, R.string.precious_order_capitalization, null, null),
            Case(S["REGISTRATION_SUCCESS"], null, R.string.sign_up_success, R.string.log_in, "MainActivity", 1),
            Case(S["DO_NOT_SUPPORT"], null, R.string.not_support_sim, R.string.know, null, null)
        )
        for ((status, type, title, button, opens, page) in cases) {
            /**
             * Put into every assertion message, so a failure names its case.
             */
            val what = "$status/$type"
            val screen = launch<PageStatusActivity> {
                // Without a type the plain starter is used; with one, startWithType, which selects
                // the top-up variants of the payment success.
                if (type == null) PageStatusActivity.start(it, status!!) else PageStatusActivity.startWithType(it, status!!, type)
            }
            assertEquals(what, string(title), screen.viewBind.tvTipTitle.text.toString())
            assertEquals(what, string(button), screen.viewBind.btnBottom.text.toString())
            /**
             * Back is consumed: onKeyDown returns true and the screen stays open, so only the
             * buttons leave it.
             */
            assertTrue(what, screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
            assertFalse(what, screen.isFinishing)

            screen.viewBind.btnBottom.performClick()
            idle()
            if (opens == null) {
                // In these cases the button only closes the page, so no start may be queued.
                assertTrue(what, nothingStarted(screen))
            } else {
                val next = started(screen)
                assertEquals(what, opens, next.component!!.shortClassName.substringAfterLast('.'))
                if (page != null) assertEquals(what, page, next.getIntExtra("page", -1))
            }
            /**
             * Only the plain payment success uses the pay_success title, and it is the one case
             * that stays open after its button.
             */
            if (title != R.string.pay_success) assertTrue(what, screen.isFinishing)
        }
        // the failed payment and the refund offer a way home as well
        for (status in listOf(S["PAYMENT_FAILED"]!!, S["SUBMITTED_SUCCESSFULLY"]!!)) {
            val screen = launch<PageStatusActivity> { PageStatusActivity.start(it, status) }
            // Both pages show the home button, and it starts a screen with page 0.
            assertEquals(View.VISIBLE, screen.viewBind.btnHome.visibility)
            screen.viewBind.btnHome.performClick()
            idle()
            assertEquals(0, started(screen).getIntExtra("page", -1))
        }
    }
}
