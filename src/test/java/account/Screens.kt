package account

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.esim.helper.AppPreferences
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend
import testing.ScreenDriver

/** Helpers of the account-screen tests: open screens from their starters, wait, read, type. */
object Screens : ScreenDriver() {
    /** The next screen started (the app's starts are queued in order, with or without a result). */
    fun startedForResult(from: Activity): ShadowActivity.IntentForResult =
        shadowOf(from).nextStartedActivityForResult ?: throw AssertionError("nothing was started")

    fun started(from: Activity): Intent = startedForResult(from).intent

    fun nothingStarted(from: Activity) = shadowOf(from).peekNextStartedActivityForResult() == null

    fun <T : Activity> openNext(from: Activity): T = open(started(from))

    /** Calls a starter from a plain screen and opens what it starts. */
    fun <T : Activity> launch(starter: (Activity) -> Unit): T = host().let { starter(it); openNext(it) }

    /** Types a code into a VerificationCodeInput, one box after the other. */
    fun enterCode(input: ViewGroup, code: String) {
        code.forEachIndexed { i, c -> (input.getChildAt(i) as EditText).setText(c.toString()) }
        idle()
    }

    /** Collects the "page" extra of each local broadcast with [action]. */
    fun broadcasts(action: String): List<Int> {
        val pages = ArrayList<Int>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                pages.add(intent.getIntExtra("page", -1))
            }
        }, IntentFilter(action))
        return pages
    }

    /** Clicks a dialog button: those ignore a click within half a second of the clock's start. */
    fun tapDialogButton(dialog: android.app.Dialog, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        dialog.findViewById<View>(id).performClick()
        idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun type(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        idle()
    }

    /** The row of a list that shows [text], scrolled into view. */
    fun rowWith(list: RecyclerView, text: String): View {
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            idle()
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (text in texts(row)) return row
        }
        throw AssertionError("no row shows $text (${list.childCount} rows laid out)")
    }

    /** Starts each test with no session, the stub backend up and the device id set. */
    fun signedOut() {
        LocalBackend.network()
        AppCache.clearAll(app)
        AppCache.setUserInfo(app, null)
        ShadowToast.reset()
    }

    /** A new account on the stub backend, logged in as the app does it: token, user and password. */
    fun signedIn(email: String, password: String = "secret12"): String {
        signedOut()
        LocalBackend.signUp(email, password)
        LocalBackend.network().getUserInfo(UserInfoRequest(email)).blockingFirst()
        AppPreferences.setLoginType(app, "ACCOUNT_LOGIN")
        AppPreferences.setUserPassword(app, password)
        return email
    }

    fun string(id: Int, vararg args: Any): String = app.getString(id, *args)
}
