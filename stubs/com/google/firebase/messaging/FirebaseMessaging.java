// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), not served
// here: the push service is the app's backend stand-in, at the address the app's HTTP layer uses
// (HttpConfig.getServer()). getToken() gives this installation's token (made once, kept); from then
// on the data messages the backend holds for the token (push/messages) are fetched every POLL_MS,
// as the IM stand-in's ServerLink fetches messages, and handed on the main thread to the app's
// service for MESSAGING_EVENT (a FirebaseMessagingService).
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrafen.you.libs.http.HttpConfig;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessaging {
    static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** How often the data messages for the token are asked for. */
    static final long POLL_MS = 2000;
    private static FirebaseMessaging instance;
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private String pollingToken;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        String token = token();
        if (!token.equals(pollingToken)) {
            pollingToken = token;
            poll(token);
        }
        return Tasks.forResult(token);
    }

    /** The installation's token, kept in its own preferences (the app's process, as the library's init provider hands it). */
    private static String token() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return prefs.getString("token", null);
    }

    /** Fetches now and then every POLL_MS while this token stays the installation's. */
    private void poll(final String token) {
        synchronized (this) {
            if (!token.equals(pollingToken) || !token.equals(token())) {
                return;
            }
        }
        io.execute(() -> {
            try {
                String server = HttpConfig.getInstance().getServer();
                if (TextUtils.isEmpty(server)) {
                    throw new IllegalStateException("no server");
                }
                HttpURLConnection c = (HttpURLConnection) new URL(server + "push/messages?token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                JsonObject reply;
                try (InputStream in = c.getInputStream()) {
                    reply = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                if (reply.get("err").getAsInt() == 0) {
                    for (JsonElement e : reply.getAsJsonObject("items").getAsJsonArray("messages")) {
                        Map<String, String> data = new HashMap<>();
                        for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                            data.put(field.getKey(), field.getValue().getAsString());
                        }
                        main().post(() -> deliver(new RemoteMessage(data)));
                    }
                }
            } catch (Exception ignored) {
                // The server is out of reach: try again at the next turn.
            }
            main().postDelayed(() -> poll(token), POLL_MS);
        });
    }

    /** Hands the message to the app's registered messaging service. */
    private static void deliver(RemoteMessage message) {
        Context app = ActivityThread.currentApplication();
        Intent intent = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
        for (ResolveInfo r : app.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(r.serviceInfo.name).newInstance();
                service.attach(app);
                service.onMessageReceived(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
