// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): no Firebase
// project can be reached here; the app only gets hold of the instance.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
