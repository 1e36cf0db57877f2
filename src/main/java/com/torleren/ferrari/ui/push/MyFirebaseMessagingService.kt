/*
 * Receives push callbacks. A message that carries a notification payload is passed, with this
 * service as context, to PushNotificationHandler. Data-only messages and token updates get no
 * handling beyond the superclass.
 */
package com.torleren.ferrari.ui.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.Logger
import push.PushNotificationHandler

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onCreate() {
        super.onCreate()
        Logger.e(TAG, "onCreate")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A message without a notification block stops here and is not handled.
        if (remoteMessage.notification != null) {
            handleMessage(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    private fun handleMessage(message: RemoteMessage) {
        PushNotificationHandler.handle(this, message)
    }
}
