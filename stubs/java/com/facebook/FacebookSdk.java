// Stand-in for the Facebook SDK's FacebookSdk (not served here): only the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {}

    /** Nothing to set up for the stand-in. */
    public static void sdkInitialize(Context context) {}

    /** Automatic app-event logging, on by default as in the SDK. */
    public static boolean getAutoLogAppEventsEnabled() {
        return true;
    }
}
