package testing

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Binder
import android.os.IInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.AdapterView
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Drives screens under Robolectric as a user would: opens the activities intents name, lets time
 * pass, reads the texts shown and taps them. An area's helpers extend it (`object Screens :
 * ScreenDriver()`), and so may a test class; each keeps its own list of the screens it opened.
 */
open class ScreenDriver {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** How long a tap waits on the looper clock first (0: none); screens whose buttons ignore a tap so soon after they appear need one. */
    protected open val settleBeforeTap: Duration = Duration.ZERO

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lets up to [millis] of real time pass (network, timers) while the main looper runs, its clock
     * moving along, until [until] holds; tells whether it did. With no condition, a plain pause.
     */
    fun pause(millis: Long, until: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!until()) {
            if (System.currentTimeMillis() >= end) return false
            Thread.sleep(STEP.toMillis())
            shadowOf(Looper.getMainLooper()).idleFor(STEP)
        }
        return true
    }

    /** As [pause], until [done] holds; fails after [millis]. */
    fun waitFor(what: String = "a condition", millis: Long = 20_000, done: () -> Boolean) =
        assertTrue("timed out waiting for $what", pause(millis, done))

    protected val opened = ArrayList<ActivityController<out Activity>>()

    /** Builds the activity that [intent] names (or the manifest resolves it to), up to resumed, and lets it settle. */
    fun <T : Activity> open(intent: Intent?): T {
        if (intent == null) throw AssertionError("no screen to open")
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<T>
        return Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get().also { idle() }
    }

    /** A plain screen to call a starter from, as the app's screens do. */
    fun host(): Activity = open(Intent(app, Activity::class.java))

    /** Ends the screens opened here, last first: the app counts started activities for the whole JVM. */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        idle()
    }

    /** The non-blank texts of the visible TextViews under [root], in layout order. */
    fun texts(root: View): List<String> = ArrayList<String>().also { collect(root, false, it) }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun texts(dialog: Dialog) = texts(dialog.window!!.decorView)

    /** The texts a user sees: as [texts], but only of views on screen (inside the visible rect). */
    fun shown(root: View): List<String> = ArrayList<String>().also { collect(root, true, it) }

    fun shown(activity: Activity) = shown(activity.window.decorView)

    fun shown(dialog: Dialog) = shown(dialog.window!!.decorView)

    private fun collect(v: View, onScreen: Boolean, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE || onScreen && !(v.isShown && v.getGlobalVisibleRect(Rect()))) return
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), onScreen, out)
    }

    /** The first visible view under [root] whose text is [text] (any case). */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString().equals(text, ignoreCase = true)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the text [text]: the nearest view around it that takes clicks, or else its row of a list. */
    fun click(root: View, text: String) {
        var v = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        fun takesClicks(v: View) = v.isClickable || v.hasOnClickListeners()
        while (!takesClicks(v) && v.parent !is AdapterView<*>)
            v = v.parent as? View ?: throw AssertionError("\"$text\" is not clickable")
        if (!settleBeforeTap.isZero) shadowOf(Looper.getMainLooper()).idleFor(settleBeforeTap)
        val list = v.parent
        if (takesClicks(v) || list !is AdapterView<*>) v.performClick()
        else list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }
        idle()
    }

    /** The device has an eUICC: the system feature and an LPA service answering EuiccService. */
    fun addEuicc() {
        val pm = shadowOf(app.packageManager)
        pm.setSystemFeature(PackageManager.FEATURE_TELEPHONY_EUICC, true)
        val lpa = ComponentName("com.example.lpa", "com.example.lpa.LpaService")
        pm.addServiceIfNotPresent(lpa)
        pm.addIntentFilterForService(lpa, IntentFilter("android.service.euicc.EuiccService"))
    }

    /**
     * A system service that Robolectric lacks, under [name]: a proxy of the binder interface [type]
     * that hands each call to [answer] (its method's name and arguments); a null answer to a call
     * that returns a number or boolean is 0 or false.
     */
    fun serveSystemService(name: String, type: String, answer: (String, Array<Any?>?) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        val iface = Class.forName(type) as Class<IInterface>
        val service = Proxy.newProxyInstance(iface.classLoader, arrayOf(iface)) { self, method, args ->
            if (method.name == "asBinder") Binder().apply { attachInterface(self as IInterface, iface.name) }
            else answer(method.name, args) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as IInterface
        ShadowServiceManager.addBinderService(name, iface, service)
    }

    /** The telephony service answering getCardIdForDefaultEuicc with [cardId]. */
    fun serveCardId(cardId: Int) = serveSystemService("phone", "com.android.internal.telephony.ITelephony") { method, _ ->
        if (method == "getCardIdForDefaultEuicc") cardId else null
    }

    /** A tapped link to [url], as a web view hands it to its client's shouldOverrideUrlLoading. */
    fun linkRequest(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private companion object {
        val STEP: Duration = Duration.ofMillis(20)
    }
}
