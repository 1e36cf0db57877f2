// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a cloud service that can't run
// here): a plain Service whose callbacks are called by whoever delivers a RemoteMessage (nothing
// does in the app; tests may).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
