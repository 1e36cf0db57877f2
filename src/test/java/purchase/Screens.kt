package purchase

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AreaAdapter
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.net.service.model.request.SubmitRedeemRequest
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.redteago.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.LocalBackend
import testing.ScreenDriver
import java.time.Duration

/** Opening screens from the intents the app starts, reading and tapping what they show. */
object Screens : ScreenDriver() {
    override val settleBeforeTap: Duration = Duration.ofSeconds(1) // buttons ignore a double tap

    /** Hands [intent] to the open activity of its class, as a single-task activity receives it. */
    fun deliver(intent: Intent): Activity {
        val screen = opened.last { it.get().javaClass.name == intent.component!!.className }
        screen.newIntent(intent)
        idle()
        return screen.get()
    }

    /** The next activity that [from] started, opened. */
    fun next(from: Activity): Activity = open(shadowOf(from).nextStartedActivity)

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }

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
