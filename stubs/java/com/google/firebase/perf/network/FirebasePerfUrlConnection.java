// Stand-in for Firebase Performance (a cloud service that can't run here): no instrumentation.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
