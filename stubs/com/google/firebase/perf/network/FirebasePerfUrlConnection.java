/* Stand-in for Firebase Performance, which can't be had here: it records nothing and hands the connection back. */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
