/*
 * Sets up process-wide state at startup and tracks activity lifecycles. onCreate stores the
 * application context, registers this class for its own lifecycle callbacks, installs an Rx error
 * handler, picks log verbosity from a stored preference, starts the connectivity receiver and
 * initialises analytics. setupMessaging keeps the push topic in step with the current app
 * language. The lifecycle callbacks keep ActivityStack's list of live activities and its
 * foreground flag current.
 */
package com.torleren.ferrari

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import app.esim.helper.AppPreferences
import app.esim.helper.UiUtil
import app.helper.ActivityStack
import app.helper.FirebaseAnalyticsHelper
import com.google.firebase.messaging.FirebaseMessaging
import com.torleren.ferrari.receiver.NetworkChangedReceiver
import io.reactivex.plugins.RxJavaPlugins
import logging.Logger

class App : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Static holder filled in onCreate; reading it before onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var context: Context

        // Number of started activities, used to detect foreground/background switches
        private var startedActivities = 0
    }

    override fun onCreate() {
        super.onCreate()

        val pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        Logger.e("MainApp", "onCreate: ${pInfo.versionName}")

        context = applicationContext

        registerActivityLifecycleCallbacks(this)

        // The handler only reads the message and discards it, so Rx errors that reach the global
        // handler are swallowed rather than rethrown.
        RxJavaPlugins.setErrorHandler { it?.message }
        setupMessaging()

        if (AppPreferences.getNetLog(this)) {
            Logger.setLevel(3)
        } else {
            Logger.setLevel(0)
        }

        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // The state is read once before registering, so it is current even before the first
        // broadcast arrives.
        NetworkChangedReceiver().run {
            updateNetworkState(applicationContext)
            applicationContext.registerReceiver(this, filter)
        }

        FirebaseAnalyticsHelper.init(this)
    }

    /**
     * App启动时优先注册获取Topic，中间有切换语言环境的话也会动态切换Topic
     */
    private fun setupMessaging() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QA") // 测试

        val language = UiUtil.getAppLanguageTag()
        val lastLanguage = AppPreferences.getLastLanguage(this)
        // Only a stored, non-empty tag that differs from the current one is unsubscribed; on first
        // launch nothing is stored and this step is skipped.
        if (!TextUtils.isEmpty(lastLanguage) && language != lastLanguage) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(lastLanguage!!)
        }

        // Saving the tag after subscribing makes the next launch able to drop this topic if the
        // language changes.
        FirebaseMessaging.getInstance().subscribeToTopic(language)
        AppPreferences.setLastLanguage(this, language)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: A starts (0→1, foreground), B starts (1→2), A stops (2→1), B stops (1→0,
        // background).
        if (startedActivities == 0) {
            // 应用启动
            setForeground(true)
        }
        startedActivities++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Decrement must precede the check, so the flag turns off only when the last started
        // activity stops.
        startedActivities--
        if (startedActivities == 0) {
            // 应用已后台
            setForeground(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.removeActivity(activity)
    }

    private fun setForeground(foreground: Boolean) {
        ActivityStack.isForeground = foreground
    }

    fun finishAllActivities() {
        // Disposing right after subscribe means only activities emitted synchronously during
        // subscribe are finished.
        ActivityStack.getActivitiesObservable().subscribe { it.finish() }.dispose()
    }
}
