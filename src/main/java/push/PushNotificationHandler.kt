package push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.esim.helper.DeepLinkRouter
import com.google.firebase.messaging.RemoteMessage
import com.torleren.ferrari.ui.splash.SplashActivity
import com.torleren.redteago.R
import logging.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 * Push notifications. A received notification message is posted as a system notification whose
 * tap starts SplashActivity with the message's data as extras; SplashActivity hands those extras
 * on to MainActivity ("push_extra"), which gives them back here to open the notification's link.
 */
object PushNotificationHandler {
    private const val TAG = "PushNotificationHandler"
    private const val CHANNEL_ID = "push"

    /** Data key of the link a notification opens (a redteago:// deep link or a web page). */
    const val KEY_LINK = "link"

    private val notificationIds = AtomicInteger()

    /** Opens the link of a tapped notification; extras without one (a plain start) do nothing. */
    fun handle(context: Context, extras: Bundle?) {
        val link = extras?.getString(KEY_LINK)
        if (link.isNullOrEmpty()) {
            return
        }
        Logger.d(TAG, "open push link: $link")
        DeepLinkRouter.handleUri(context, link)
    }

    fun handle(context: Context, message: RemoteMessage) {
        val content = message.notification ?: return
        val manager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val id = notificationIds.incrementAndGet()
        val intent = Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        message.data.forEach { (key, value) -> intent.putExtra(key, value) }
        val pendingIntent = PendingIntent.getActivity(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        val notification = builder
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(content.title)
            .setContentText(content.body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        manager.notify(id, notification)
    }
}
