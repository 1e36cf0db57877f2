package purchase

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AreaAdapter
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.net.service.model.request.SubmitRedeemRequest
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.redteago.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testing.LocalBackend

/** Opening screens from the intents the app starts, reading and tapping what they show. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets real time pass (network answers, timers) while the main looper runs. */
    fun waitFor(what: String, millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Builds the activity that [intent] names, as the system would, and lets it settle. */
    fun open(intent: Intent?): Activity {
        val name = intent!!.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get().also { idle() }
    }

    /** Hands [intent] to the open activity of its class, as a single-task activity receives it. */
    fun deliver(intent: Intent): Activity {
        val screen = opened.last { it.get().javaClass.name == intent.component!!.className }
        screen.newIntent(intent)
        idle()
        return screen.get()
    }

    /** A plain activity to start screens from. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).also { opened.add(it) }.setup().get()

    /** Stops and destroys every activity opened here (the app counts started activities across tests). */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        idle()
    }

    /** The next activity that [from] started, opened. */
    fun next(from: Activity): Activity = open(shadowOf(from).nextStartedActivity)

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

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun texts(dialog: Dialog) = texts(dialog.window!!.decorView)

    /** The shown view whose text is [text] (any case). */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString().equals(text, ignoreCase = true)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }

    /** Taps the text [text], a moment after the screen appeared (buttons ignore a double tap). */
    fun click(root: View, text: String) {
        var v = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!v.isClickable && v.parent is View) v = v.parent as View // a tap reaches the clickable view around the text
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        v.performClick()
        idle()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the area's row on the store page and opens the plan screen it starts. */
    fun openArea(id: Int, name: String, wait: Boolean = true): DataDetailsActivity {
        val host = host()
        val adapter = AreaAdapter(host, listOf(AreaModel().apply { this.id = id; this.name = name }))
        val holder = adapter.onCreateViewHolder(FrameLayout(host), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.findViewById<View>(R.id.layoutRoot).performClick()
        val screen = next(host) as DataDetailsActivity
        if (wait) waitFor("plans of $name") { screen.viewBind.dataLayout.isShown }
        return screen
    }

    /** Signs a new user up, redeems [promoCodes] for credit, reads the user in and lets the app post notifications. */
    fun signIn(email: String, vararg promoCodes: String) {
        val network = LocalBackend.network()
        LocalBackend.signUp(email)
        promoCodes.forEach { network.submitRedeem(SubmitRedeemRequest().apply { code = it }).blockingFirst() }
        network.getUserInfo(UserInfoRequest(email)).blockingFirst()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }
}
