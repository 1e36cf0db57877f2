// Stand-in for the Facebook SDK's FacebookSdk (not served here): only the members the app calls.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {}

    /** Automatic app-event logging, on by default as in the SDK. */
    public static boolean getAutoLogAppEventsEnabled() {
        return true;
    }
}
