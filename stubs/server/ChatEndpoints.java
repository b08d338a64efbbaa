// Part of the stand-in for the app's backend (see BackendServer.java): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The backend stand-in's chat endpoints, and the IM server the IM library stand-in talks to:
 * im/connect checks an IM token v1/imtoken issued, im/messages takes a client's sent messages and
 * hands each user the ones waiting for them. A match (mutual like or flash chat, kept by
 * MatchEndpoints) makes the other side's match message wait for each of the two. Also: whether a
 * conversation may go on (v1/verify_conversation), who likes the user for the chat tab's header
 * (v1/im/followers), and unlocking a private photo or video of a chat (v2/messages/unlock).
 */
public final class ChatEndpoints {
    /** Not matched and no chat request between the two: "deep chat" needs Premium. */
    static final int CHAT_NOT_OPEN = 30400;
    /** Unlocking a private photo / video: Premium needed, or (for a VIP) today's unlocks used and no pack left. */
    static final int UNLOCK_NEEDS_PREMIUM = 30100, PHOTO_UNLOCKS_USED_UP = 30200, VIDEO_UNLOCKS_USED_UP = 30300;
    static final int VIP_DAILY_UNLOCKS = 5;
    /** How long an unlocked photo or video stays open, in seconds. */
    static final long UNLOCK_SECONDS = 60 * 60;
    static final String MATCH = "app:MatchMsg", CHAT_REQUEST = "app:ChatRequestMsg",
            PRIVATE_IMAGE = "app:PrivateImgMsg", PRIVATE_VIDEO = "app:PrivateVideoMsg";
    private static final Map<BackendServer, ChatEndpoints> BY_SERVER = new WeakHashMap<>();
    private static final Comparator<JsonObject> OLDEST_FIRST = Comparator.comparingLong(o -> o.get("sent_time").getAsLong());

    private final BackendServer s;
    private final MatchEndpoints m;
    private final Map<String, List<JsonObject>> waiting = new HashMap<>();  // user id -> messages not yet fetched
    private final Map<String, JsonObject> byUid = new HashMap<>();          // every message, by uid
    private final Map<String, Set<String>> announced = new HashMap<>();     // user id -> matches whose message was queued
    private final Map<String, Long> unlocked = new HashMap<>();             // "<user>/<uid>" -> open until (epoch s)
    private final Map<String, Integer> vipUnlocks = new HashMap<>();        // "<user>/<day>" -> VIP unlocks used
    private final Set<String> refused = new HashSet<>();                    // user ids the IM server turns away

    private ChatEndpoints(BackendServer s, MatchEndpoints m) {
        this.s = s;
        this.m = m;
    }

    static void register(BackendServer s, MatchEndpoints m) {
        ChatEndpoints c = new ChatEndpoints(s, m);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, c);
        }
        s.get("im/connect", false, c::connect);
        s.get("im/messages", false, c::fetch);
        s.post("im/messages", false, c::send);
        s.get("v1/verify_conversation", true, c::verify);
        s.get("v1/im/followers", true, c::followers);
        s.put("v2/messages/unlock", true, c::unlock);
    }

    /** For tests: the messages the IM server holds between two users (by id), oldest first. */
    public static List<JsonObject> messages(BackendServer s, String a, String b) {
        ChatEndpoints c;
        synchronized (BY_SERVER) {
            c = BY_SERVER.get(s);
        }
        List<JsonObject> out = new ArrayList<>();
        synchronized (c) {
            for (JsonObject o : c.byUid.values()) {
                String from = Store.str(o, "from"), to = Store.str(o, "to");
                if (a.equals(from) && b.equals(to) || b.equals(from) && a.equals(to)) {
                    out.add(o.deepCopy());
                }
            }
        }
        out.sort(OLDEST_FIRST);
        return out;
    }

    /** For tests: the IM server refuses the user from now on (as it does a banned user), whatever token they hold. */
    public static void refuseIm(BackendServer s, String userId) {
        ChatEndpoints c;
        synchronized (BY_SERVER) {
            c = BY_SERVER.get(s);
        }
        synchronized (c) {
            c.refused.add(userId);
        }
    }

    // ---- IM server ----

    private Store.User imUser(BackendServer.Req r) throws BackendServer.ApiError {
        String token = r.param("token");
        List<Store.User> all;
        synchronized (s.store) {
            all = new ArrayList<>(s.store.users.values());
        }
        for (Store.User u : all) {
            synchronized (u) {
                if (token == null || !token.equals(u.imToken)) {
                    continue;
                }
            }
            synchronized (this) {
                if (!refused.contains(u.id)) {
                    return u;
                }
            }
        }
        throw new BackendServer.ApiError(BackendServer.BAD_TOKEN, "Incorrect IM token");
    }

    private Object connect(BackendServer.Req r) throws BackendServer.ApiError {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", imUser(r).id);
        return o;
    }

    /** The messages waiting for the user, oldest first; they are handed over once. */
    private Object fetch(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User u = imUser(r);
        queueMatchMessages(u, r.base);
        JsonArray list = new JsonArray();
        synchronized (this) {
            List<JsonObject> mine = waiting.remove(u.id);
            if (mine != null) {
                mine.sort(OLDEST_FIRST);
                mine.forEach(list::add);
            }
        }
        JsonObject o = new JsonObject();
        o.add("messages", list);
        return o;
    }

    /** Each match not announced to the user yet: the other side's match message with both avatars, sent at the time of the match. */
    private void queueMatchMessages(Store.User u, String base) {
        Set<String> matched;
        synchronized (m) {
            matched = new HashSet<>(m.matches.getOrDefault(u.id, new HashSet<>()));
        }
        for (String otherId : matched) {
            synchronized (this) {
                if (!announced.computeIfAbsent(u.id, k -> new HashSet<>()).add(otherId)) {
                    continue;
                }
            }
            long at;
            synchronized (m) {
                at = m.matchedAt.getOrDefault(u.id + "/" + otherId, System.currentTimeMillis());
            }
            Store.User other = s.store.user(otherId);
            JsonObject pair = new JsonObject();
            pair.addProperty("from_user_id", other.id);
            pair.addProperty("from_user_url", avatar(other, base));
            pair.addProperty("to_user_id", u.id);
            pair.addProperty("to_user_url", avatar(u, base));
            JsonObject content = new JsonObject();
            content.addProperty("content", pair.toString());
            JsonObject msg = new JsonObject();
            msg.addProperty("uid", UUID.randomUUID().toString());
            msg.addProperty("from", other.id);
            msg.addProperty("to", u.id);
            msg.addProperty("object_name", MATCH);
            msg.add("content", content);
            msg.addProperty("sent_time", at);
            keep(msg);
        }
    }

    private String avatar(Store.User u, String base) {
        JsonElement a = s.profile(u, base).get("avatar");
        return a == null ? "" : a.getAsJsonObject().get("url").getAsString();
    }

    /** A message a client sent: {uid, to, object_name, content, media_url?, expansion?, sent_time}. */
    private Object send(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User u = imUser(r);
        JsonObject msg = r.json;
        if (msg == null || Store.str(msg, "uid") == null || Store.str(msg, "object_name") == null || s.store.user(Store.str(msg, "to")) == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "uid, object_name and a known receiver are required");
        }
        msg = msg.deepCopy();
        msg.addProperty("from", u.id);
        if (!msg.has("sent_time")) {
            msg.addProperty("sent_time", System.currentTimeMillis());
        }
        keep(msg);
        JsonObject o = new JsonObject();
        o.addProperty("uid", Store.str(msg, "uid"));
        return o;
    }

    private synchronized void keep(JsonObject msg) {
        byUid.put(Store.str(msg, "uid"), msg);
        waiting.computeIfAbsent(Store.str(msg, "to"), k -> new ArrayList<>()).add(msg);
    }

    // ---- chat endpoints ----

    /** public_id: the other user. Open when the two matched or one sent the other a chat request (flash chat). */
    private Object verify(BackendServer.Req r) throws BackendServer.ApiError {
        String other = r.required("public_id");
        boolean open;
        synchronized (m) {
            open = m.matches.getOrDefault(r.user.id, new HashSet<>()).contains(other);
        }
        synchronized (this) {
            for (JsonObject msg : byUid.values()) {
                String from = Store.str(msg, "from"), to = Store.str(msg, "to");
                open |= CHAT_REQUEST.equals(Store.str(msg, "object_name"))
                        && (r.user.id.equals(from) && other.equals(to) || other.equals(from) && r.user.id.equals(to));
            }
        }
        if (!open) {
            throw new BackendServer.ApiError(CHAT_NOT_OPEN, "Upgrade to Premium to chat before you match");
        }
        JsonObject o = new JsonObject();
        o.addProperty("notification", false);
        o.addProperty("notification_source", 0);
        return o;
    }

    /** Users who liked the user and whom the user has not liked, passed or matched, newest liker first. */
    private Object followers(BackendServer.Req r) {
        List<String> ids = new ArrayList<>();
        synchronized (m) {
            Set<String> mine = m.likes.getOrDefault(r.user.id, new HashSet<>());
            Set<String> passed = m.passes.getOrDefault(r.user.id, new HashSet<>());
            for (Map.Entry<String, Set<String>> e : m.likes.entrySet()) {
                if (e.getValue().contains(r.user.id) && !mine.contains(e.getKey()) && !passed.contains(e.getKey())) {
                    ids.add(0, e.getKey());
                }
            }
        }
        JsonArray items = new JsonArray();
        for (String id : ids) {
            Store.User u = s.store.user(id);
            JsonObject f = new JsonObject();
            f.addProperty("avatar_url", avatar(u, r.base));
            f.addProperty("special_text", Store.str(u.profile, "nick_name") + " likes you");
            items.add(f);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("wlm_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return o;
    }

    /**
     * message_id: the uid of a private photo or video message. The sender may always look; the
     * receiver spends an unlock pack, or as a VIP one of today's free unlocks. An unlocked item stays
     * open UNLOCK_SECONDS. Reply {private_url, expired_timestamp (epoch s)}.
     */
    private Object unlock(BackendServer.Req r) throws BackendServer.ApiError {
        JsonObject msg;
        synchronized (this) {
            msg = byUid.get(r.required("message_id"));
        }
        String type = msg == null ? null : Store.str(msg, "object_name");
        if (msg == null || !PRIVATE_IMAGE.equals(type) && !PRIVATE_VIDEO.equals(type)
                || !r.user.id.equals(Store.str(msg, "from")) && !r.user.id.equals(Store.str(msg, "to"))) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "No such message");
        }
        String privateUrl = AlbumEndpoints.privateUrl(s, Store.str(msg, "media_url"));
        long now = System.currentTimeMillis() / 1000, until;
        String key = r.user.id + "/" + Store.str(msg, "uid");
        if (r.user.id.equals(Store.str(msg, "from"))) {
            until = now + UNLOCK_SECONDS;
        } else {
            synchronized (this) {
                Long open = unlocked.get(key);
                if (open == null) {
                    // Nothing is spent on a file that is gone, but the paywall still answers first.
                    spendUnlock(r.user, PRIVATE_VIDEO.equals(type), privateUrl != null);
                    open = now + UNLOCK_SECONDS;
                    if (privateUrl != null) {
                        unlocked.put(key, open);
                    }
                }
                until = open;
            }
        }
        if (privateUrl == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "This photo is no longer available");
        }
        JsonObject o = new JsonObject();
        o.addProperty("private_url", privateUrl);
        o.addProperty("expired_timestamp", String.valueOf(until));
        return o;
    }

    /** Takes one unlock (only checks when spend is false); fails with the paywall's code when none is left. */
    private void spendUnlock(Store.User u, boolean video, boolean spend) throws BackendServer.ApiError {
        String pack = video ? "unlock_video_count" : "unlock_photo_count";
        synchronized (s.store) {
            s.store.privileges(u);   // resets the quotas on a new day
            if (u.quota.getOrDefault(pack, 0) > 0) {
                if (spend) {
                    u.quota.merge(pack, -1, Integer::sum);
                }
                return;
            }
        }
        if (!PaywallEndpoints.isVip(s, u.id)) {
            throw new BackendServer.ApiError(UNLOCK_NEEDS_PREMIUM, "Upgrade to Premium to see private photos and videos");
        }
        String day = u.id + "/" + LocalDate.now(ZoneOffset.UTC);
        if (vipUnlocks.getOrDefault(day, 0) >= VIP_DAILY_UNLOCKS) {
            throw new BackendServer.ApiError(video ? VIDEO_UNLOCKS_USED_UP : PHOTO_UNLOCKS_USED_UP, "You have used up today's unlocks");
        }
        if (spend) {
            vipUnlocks.merge(day, 1, Integer::sum);
        }
    }
}
