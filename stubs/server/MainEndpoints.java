// Part of the stand-in for the app's backend (see BackendServer.java): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The backend stand-in's endpoints for the main screen's extras: the rewards a push prompt offers
 * (welfare screen), the star ratings of the rating prompt, the notice that the filter's VIP lock was
 * shown, boosts, and banned accounts.
 * A reward offer ("tu") belongs to one user; v1/rewards/{tu_id}/tu describes it, POST v1/rewards
 * claims it once and adds its flash chats to the user's quota. A banned user gets code 20110 with
 * the notice (content, email) on every signed-in request. Each user has one free boost (the
 * profile's boost_available): v4/boost spends it on BOOST_MS of boost, which v4/config reports.
 */
public final class MainEndpoints {
    /** The app's code for a banned account; its items carry the notice. */
    static final int BANNED = 20110;
    static final String SUPPORT_EMAIL = "support@example.com";
    private static final Map<BackendServer, MainEndpoints> BY_SERVER = new WeakHashMap<>();
    static final long BOOST_MS = 30 * 60 * 1000L;

    /** One reward offer. */
    private static final class Reward {
        String userId;
        int flashChats;
        boolean claimed;
    }

    private final BackendServer s;
    private final Map<String, Reward> rewards = new HashMap<>();         // tu id -> offer
    private final Map<String, Integer> filterToasts = new HashMap<>();   // user id -> filter lock notices
    private final Map<String, String> bans = new HashMap<>();            // user id -> ban notice
    private final Map<String, List<String>> ratings = new HashMap<>();   // user id -> "<trigger>:<stars>", oldest first
    private final Map<String, Long> boostUntil = new HashMap<>();        // user id -> end of the boost (epoch ms); set once the free boost is spent

    private MainEndpoints(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        MainEndpoints m = new MainEndpoints(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, m);
        }
        s.get("v1/rewards/{tu_id}/tu", true, m::reward);
        s.post("v1/rewards", true, m::claim);
        s.post("v1/tumbsup_notifies/filter_vip_toasted", true, m::filterToasted);
        s.post("v4/boost", true, m::boost);
        s.patch("v1/tumbsup_notifies/{trigger}", true, m::rate);
    }

    private static MainEndpoints of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** For tests (as the push service would): offers the user (by id) a reward of flash chats; returns its tu id. */
    public static String offerReward(BackendServer s, String userId, int flashChats) {
        MainEndpoints m = of(s);
        Reward r = new Reward();
        r.userId = userId;
        r.flashChats = flashChats;
        String tu = "tu" + s.store.token(6);
        synchronized (m) {
            m.rewards.put(tu, r);
        }
        return tu;
    }

    /** For tests: how often the user (by id) was shown the filter's VIP lock. */
    public static int filterToasts(BackendServer s, String userId) {
        MainEndpoints m = of(s);
        synchronized (m) {
            return m.filterToasts.getOrDefault(userId, 0);
        }
    }

    /** For tests: the star ratings the user (by id) gave, oldest first ("<trigger>:<stars>"). */
    public static List<String> ratings(BackendServer s, String userId) {
        MainEndpoints m = of(s);
        synchronized (m) {
            return new ArrayList<>(m.ratings.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** For tests (as moderation would): bans the user (by id) with this notice. */
    public static void ban(BackendServer s, String userId, String content) {
        MainEndpoints m = of(s);
        synchronized (m) {
            m.bans.put(userId, content);
        }
    }

    /** Every signed-in request of a banned user fails with 20110 and the notice the app shows. */
    static void checkBanned(BackendServer s, Store.User u) throws BackendServer.ApiError {
        MainEndpoints m = of(s);
        String content;
        synchronized (m) {
            content = m.bans.get(u.id);
        }
        if (content != null) {
            BackendServer.ApiError e = new BackendServer.ApiError(BANNED, "Your account has been banned");
            JsonObject notice = new JsonObject();
            notice.addProperty("content", content);
            notice.addProperty("email", SUPPORT_EMAIL);
            e.items = notice;
            throw e;
        }
    }

    private synchronized Reward own(BackendServer.Req r, String tu) throws BackendServer.ApiError {
        Reward w = tu == null ? null : rewards.get(tu);
        if (w == null || !w.userId.equals(r.user.id)) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "Reward not found");
        }
        return w;
    }

    private Object reward(BackendServer.Req r) throws BackendServer.ApiError {
        Reward w = own(r, r.vars.get("tu_id"));
        JsonObject popup = new JsonObject();
        popup.addProperty("title", "Thanks for your rating");
        popup.addProperty("content", "A gift for you");
        JsonArray buttons = new JsonArray();
        for (String text : new String[]{"Claim", "Later"}) {
            JsonObject b = new JsonObject();
            b.addProperty("text", text);
            buttons.add(b);
        }
        popup.add("buttons", buttons);
        JsonArray gifts = new JsonArray();
        gifts.add(w.flashChats + " Flash Chats");
        popup.add("gifts", gifts);
        JsonObject o = new JsonObject();
        o.add("popup", popup);
        synchronized (this) {
            o.addProperty("claimed", w.claimed);
        }
        return o;
    }

    /** Claims an offer once; its flash chats go onto today's quota. */
    private Object claim(BackendServer.Req r) throws BackendServer.ApiError {
        Reward w = own(r, r.required("tu_id"));
        synchronized (this) {
            if (w.claimed) {
                throw new BackendServer.ApiError(BackendServer.INVALID, "This reward has already been claimed");
            }
            w.claimed = true;
        }
        synchronized (s.store) {
            s.store.privileges(r.user);   // starts today's quotas first
            r.user.quota.merge("flash_chat_count", w.flashChats, Integer::sum);
        }
        JsonObject o = new JsonObject();
        o.addProperty("tu_id", r.param("tu_id"));
        o.addProperty("flash_chat_count", w.flashChats);
        return o;
    }

    /** Whether the user (by id) still has the free boost. */
    static boolean boostAvailable(BackendServer s, String userId) {
        MainEndpoints m = of(s);
        synchronized (m) {
            return !m.boostUntil.containsKey(userId);
        }
    }

    /** v4/config: whether the user's boost runs, and till when. */
    static JsonObject boostConfig(BackendServer s, Store.User u) {
        MainEndpoints m = of(s);
        long until;
        synchronized (m) {
            until = m.boostUntil.getOrDefault(u.id, 0L);
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_boost", until > System.currentTimeMillis());
        o.addProperty("boost_expired_time", until);
        return o;
    }

    /** Spends the free boost; refused once it is spent. */
    private Object boost(BackendServer.Req r) throws BackendServer.ApiError {
        synchronized (this) {
            if (boostUntil.containsKey(r.user.id)) {
                throw new BackendServer.ApiError(BackendServer.INVALID, "You have no boost left");
            }
            boostUntil.put(r.user.id, System.currentTimeMillis() + BOOST_MS);
        }
        return boostConfig(s, r.user);
    }

    /** Body {"notify": {"star_count": n}}: the stars (0 = closed without rating) for the prompt's trigger. */
    private Object rate(BackendServer.Req r) throws BackendServer.ApiError {
        JsonObject notify = r.json == null || !r.json.has("notify") || !r.json.get("notify").isJsonObject() ? null : r.json.getAsJsonObject("notify");
        if (notify == null || !notify.has("star_count")) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "notify.star_count is required");
        }
        int stars = notify.get("star_count").getAsInt();
        synchronized (this) {
            ratings.computeIfAbsent(r.user.id, k -> new ArrayList<>()).add(r.vars.get("trigger") + ":" + stars);
        }
        return new JsonObject();
    }

    private Object filterToasted(BackendServer.Req r) {
        synchronized (this) {
            filterToasts.merge(r.user.id, 1, Integer::sum);
        }
        return new JsonObject();
    }
}
