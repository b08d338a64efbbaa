// Part of the stand-in for the app's backend (see BackendServer.java): sending pushes through the push service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pushes, as the backend sends them through the push service (whose stand-in is the app's
 * FirebaseMessaging): push/send, an operator's endpoint, takes user_id and the data fields (form or
 * query) and holds them for the user's push token (v1/fcm_token); push/messages?token= hands the
 * push service what waits for that token, oldest first, once.
 */
public final class PushEndpoints {
    private final BackendServer s;
    private final Map<String, List<JsonObject>> waiting = new HashMap<>();   // push token -> data messages not yet fetched

    private PushEndpoints(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        PushEndpoints p = new PushEndpoints(s);
        s.post("push/send", false, p::send);
        s.get("push/messages", false, p::fetch);
    }

    /** For tests: the push token v1/fcm_token holds for the user (by id), or null. */
    public static String pushToken(BackendServer s, String userId) {
        Store.User u = s.store.user(userId);
        return u == null ? null : u.fcmToken;
    }

    /** Replies with the token the data went to. */
    private Object send(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User u = s.store.user(r.required("user_id"));
        String token = u == null ? null : u.fcmToken;
        if (token == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "The user has no push token");
        }
        JsonObject data = new JsonObject();
        r.params.forEach((k, v) -> {
            if (!k.equals("user_id")) {
                data.addProperty(k, v);
            }
        });
        synchronized (this) {
            waiting.computeIfAbsent(token, k -> new ArrayList<>()).add(data);
        }
        System.out.println("[push] to user " + u.id + ": " + data);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("data", data);
        return o;
    }

    private Object fetch(BackendServer.Req r) throws BackendServer.ApiError {
        JsonArray list = new JsonArray();
        synchronized (this) {
            List<JsonObject> mine = waiting.remove(r.required("token"));
            if (mine != null) {
                mine.forEach(list::add);
            }
        }
        JsonObject o = new JsonObject();
        o.add("messages", list);
        return o;
    }
}
