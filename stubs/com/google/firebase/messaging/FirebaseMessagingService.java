// Part of the stand-in for Firebase Cloud Messaging (see FirebaseMessaging.java): the service the app
// extends and registers for com.google.firebase.MESSAGING_EVENT; it gets each data message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    void attach(Context app) {
        attachBaseContext(app);
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
