// Stand-in for Firebase Analytics (a cloud service that can't run here): events go to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static final class Event {
        public static final String PURCHASE = "purchase";
    }

    public static final class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
