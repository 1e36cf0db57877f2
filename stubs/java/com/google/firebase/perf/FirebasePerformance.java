// Stand-in for Firebase Performance (a cloud service that can't run here): it only keeps the
// collection switch; nothing is measured or sent.
package com.google.firebase.perf;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private volatile boolean collectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
