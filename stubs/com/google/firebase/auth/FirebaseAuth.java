// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): no Firebase
// project can be reached here; the app only gets hold of the instance.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }
}
