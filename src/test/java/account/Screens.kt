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
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.esim.helper.AppPreferences
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend

/** Helpers of the account-screen tests: open screens from their starters, wait, read, type. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets real time pass (debounce, network) while the main looper runs; fails after [millis]. */
    fun waitFor(what: String, millis: Long = 8_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private val opened = ArrayList<ActivityController<*>>()

    /** Builds the activity an intent names and brings it to the resumed state. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get().also { idle() }
    }

    /** A plain screen to call a starter from, as the app's screens do. */
    fun host(): Activity = open(Intent(app, Activity::class.java))

    /** Ends the screens a test opened, so none stays in the app's activity stack. */
    fun closeAll() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        idle()
    }

    /** The next screen started (the app's starts are queued in order, with or without a result). */
    fun startedForResult(from: Activity): ShadowActivity.IntentForResult =
        shadowOf(from).nextStartedActivityForResult ?: throw AssertionError("nothing was started")

    fun started(from: Activity): Intent = startedForResult(from).intent

    fun nothingStarted(from: Activity) = shadowOf(from).peekNextStartedActivityForResult() == null

    fun <T : Activity> openNext(from: Activity): T = open(started(from))

    /** Calls a starter from a plain screen and opens what it starts. */
    fun <T : Activity> launch(starter: (Activity) -> Unit): T = host().let { starter(it); openNext(it) }

    /** Lets [millis] of real time pass, e.g. past a click throttle. */
    fun pause(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitFor("time", millis + 1_000) { System.currentTimeMillis() >= end }
    }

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

    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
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

    fun texts(activity: Activity) = texts(activity.window.decorView)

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
