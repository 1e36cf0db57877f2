package start

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import testing.LocalBackend
import testing.ScreenDriver
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as a user does: the stub backend on 127.0.0.1, then the launcher activity from
 * the manifest under Robolectric. Each screen the user meets is printed (activity, visible texts)
 * and saved as a PNG under target/start/. The README's start command runs this class alone; the
 * test run checks the same path.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartAppTest : ScreenDriver() {
    private val out = File("target/start").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        // the stub backend on 127.0.0.1, set as the app's API URL; the device's ANDROID_ID
        LocalBackend.network()
        val backend = LocalBackend.server
        val logged = backend.log().size

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = open(launch)
        assertTrue("3" in show(activity, "splash countdown"))
        pause(6_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(app.getString(com.torleren.redteago.R.string.cta_title) in show(consent, "consent dialog"))
        click(consent.window!!.decorView, "agree")

        activity = open(shadowOf(activity).nextStartedActivity)
        assertEquals("WelcomeActivity", activity.javaClass.simpleName)
        show(activity, "welcome guide")
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(com.torleren.redteago.R.id.viewPager)
        pager.setCurrentItem(pager.adapter!!.count - 1, false)
        idle()
        show(activity, "welcome guide, last page")
        activity.findViewById<View>(com.torleren.redteago.R.id.btEnter).performClick()

        activity = open(shadowOf(activity).nextStartedActivity)
        pause(10_000) { backend.log().drop(logged).any { it.contains("v2/query/areas ") } }
        pause(1_000)
        assertEquals("MainActivity", activity.javaClass.simpleName)
        // the store tab lists the destinations that the backend serves
        assertTrue("Europe 3 countries" in show(activity, "main: store"))
    }

    @After
    fun closeScreens() = closeAll()

    private fun show(activity: Activity, title: String) = show(activity.window.decorView, title, activity.javaClass.simpleName)

    private fun show(dialog: Dialog, title: String) = show(dialog.window!!.decorView, title, "dialog")

    /** Prints the screen's visible texts, saves it as a PNG and returns the texts. */
    private fun show(root: View, title: String, name: String): List<String> {
        val texts = shown(root).map { it.replace("\n", " ") }
        println("== screen ${++shot}: $name ($title)")
        texts.forEach { println("   $it") }
        val width = root.width.coerceAtLeast(1)
        val height = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(shot, title.replace(Regex("[^a-z0-9]+"), "-")))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${file.path}")
        return texts
    }
}
