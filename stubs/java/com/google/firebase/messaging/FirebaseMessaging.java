// Stand-in for Firebase Cloud Messaging (a cloud service that can't run here): it keeps the
// topics this device is subscribed to and a registration token made once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new TreeSet<>();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>(null, null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return new Task<>(null, null);
    }

    public synchronized Set<String> getTopics() {
        return new TreeSet<>(topics);
    }

    public Task<String> getToken() {
        return new Task<>(token, null);
    }
}
