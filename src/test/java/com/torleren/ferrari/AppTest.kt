/*
 * Checks what App does at start-up and at run time under Robolectric, which builds the App
 * application and runs its onCreate before each test. Start-up must expose the instance as
 * App.context, register one NetworkChangedReceiver for connectivity changes, subscribe to a push
 * topic named after the app language, and record that language as the last one used. The other
 * tests cover the log level taken from the net-log preference, and the foreground flag and
 * activity list that ActivityStack keeps.
 */
package com.torleren.ferrari

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import app.esim.helper.AppPreferences
import app.esim.helper.UiUtil
import app.helper.ActivityStack
import com.google.firebase.messaging.FirebaseMessaging
import com.torleren.ferrari.receiver.NetworkChangedReceiver
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun startUpRegistersReceiverAndPushTopics() {
        assertSame(app, App.context)
        // Only receivers whose filter has CONNECTIVITY_ACTION are kept, and single() fails if
        // start-up registered none or more than one.
        val receivers = shadowOf(app).registeredReceivers
            .filter { it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) }
        assertTrue(receivers.single().broadcastReceiver is NetworkChangedReceiver)
        val topics = FirebaseMessaging.getInstance().topics
        assertTrue(UiUtil.getAppLanguageTag() in topics)
        assertFalse("QA" in topics)
        assertEquals(UiUtil.getAppLanguageTag(), AppPreferences.getLastLanguage(app))
    }

    @Test
    fun netLogPreferenceSetsTheLogLevel() {
        // Start-up output is dropped first, so the empty check sees only this test's logging.
        ShadowLog.clear()
        Logger.debug("T", "quiet")
        assertTrue(ShadowLog.getLogsForTag(Logger.tag("T")).isEmpty())

        // The level is picked up when onCreate runs, so the test reruns onCreate after changing
        // the preference.
        AppPreferences.setNetLog(app, true)
        app.onCreate()
        Logger.debug("T", "loud")
        assertEquals("loud", ShadowLog.getLogsForTag(Logger.tag("T")).single().msg)
    }

    @Test
    fun foregroundFollowsStartedActivities() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(ActivityStack.isForeground)
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        // Stopping the first activity while the second is still started keeps the app in the
        // foreground. The flag turns false once the second is stopped too.
        first.pause().stop()
        assertTrue(ActivityStack.isForeground)
        second.stop()
        assertFalse(ActivityStack.isForeground)
        assertTrue(ActivityStack.getActivities().containsAll(listOf(first.get(), second.get())))
        // Finishing is checked through isFinishing. Removal from ActivityStack is checked only
        // after destroy.
        app.finishAllActivities()
        assertTrue(first.get().isFinishing && second.get().isFinishing)
        first.destroy(); second.destroy()
        assertFalse(first.get() in ActivityStack.getActivities())
    }
}
