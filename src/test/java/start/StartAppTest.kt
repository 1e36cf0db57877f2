package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StubBackend
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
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
class StartAppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/start").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val backend = StubBackend.start(0)
        System.setProperty("esim.api.url", backend.url())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = open(launch)
        assertTrue("3" in show(activity, "splash countdown"))
        waitFor(6_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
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
        waitFor(10_000) { backend.log().any { it.contains("v2/query/areas ") } }
        waitFor(1_000) { false }
        assertEquals("MainActivity", activity.javaClass.simpleName)
        // the store tab lists the destinations that the backend serves
        assertTrue("Europe 3 countries" in show(activity, "main: store"))
        backend.stop()
    }

    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<Activity>>()

    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    private fun open(intent: Intent): Activity {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets real time pass (timers, network) while the main thread keeps running its messages. */
    private fun waitFor(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !done()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
    }

    private fun show(activity: Activity, title: String) = show(activity.window.decorView, title, activity.javaClass.simpleName)

    private fun show(dialog: Dialog, title: String) = show(dialog.window!!.decorView, title, "dialog")

    /** Prints the screen's visible texts, saves it as a PNG and returns the texts. */
    private fun show(root: View, title: String, name: String): List<String> {
        val texts = ArrayList<String>()
        collect(root, texts)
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

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect())) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun click(root: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString().equals(text, ignoreCase = true) && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
        idle()
    }
}
