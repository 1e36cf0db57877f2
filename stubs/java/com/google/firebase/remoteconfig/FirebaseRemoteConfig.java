// Stand-in for Firebase Remote Config (a cloud service that can't run here): there is no server,
// so the values are the in-app defaults (an XML <defaultsMap> resource) and fetchAndActivate
// completes at once, successfully, having activated nothing new.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(null, null);
    }

    /** Reads the entries of a defaults XML resource (the real library's format: key / value). */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        // Like the real library, which finds the app through its own start-up provider, the
        // stand-in takes the running application without being handed a Context.
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) key = null;
                    if ("value".equals(tag) && key != null) values.put(key, "");
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    if ("value".equals(tag) && key != null) values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return new Task<>(null, null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    /** No server: nothing new is activated, so the result is false. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(false, null);
    }

    public synchronized boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(values.get(key));
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
