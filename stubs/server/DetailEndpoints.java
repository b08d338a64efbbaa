// Part of the stand-in for the app's backend (see BackendServer.java): the endpoints of one area of the app.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints of the user detail screen and its more sheet: a user's profile
 * with what the viewer may do, unfollow, flash chats, unmatch, block and unblock. Likes, passes and
 * matches are MatchEndpoints' own; blocks and unmatches are kept here.
 */
public final class DetailEndpoints {
    /** Out of today's flash chats: a free user is offered Premium, a VIP the one-time flash chat packs. */
    static final int FLASH_CHATS_USED_UP = 30100, FLASH_CHATS_USED_UP_VIP = 30500;

    private final BackendServer s;
    private final MatchEndpoints m;
    private final Map<String, Set<String>> blocks = new HashMap<>();     // user id -> ids the user blocked
    private final Map<String, Set<String>> unmatched = new HashMap<>();  // user id -> ids who unmatched the user
    private final Map<String, Set<String>> flashChats = new HashMap<>(); // user id -> ids the user flash chatted

    private DetailEndpoints(BackendServer s, MatchEndpoints m) {
        this.s = s;
        this.m = m;
    }

    static DetailEndpoints register(BackendServer s, MatchEndpoints m) {
        DetailEndpoints d = new DetailEndpoints(s, m);
        s.get("v1/users/{uid}", true, d::user);
        s.delete("v1/followings/{id}", true, d::unfollow);
        s.post("v1/flashchats", true, d::flashChat);
        s.post("v1/unmatchings", true, d::unmatch);
        s.post("v1/blockings", true, d::block);
        s.delete("v1/blockings/{uid}", true, d::unblock);
        return d;
    }

    private static Set<String> of(Map<String, Set<String>> map, String id) {
        return map.computeIfAbsent(id, k -> new HashSet<>());
    }

    /** Whether either user blocked the other. */
    boolean blocked(String a, String b) {
        synchronized (m) {
            return of(blocks, a).contains(b) || of(blocks, b).contains(a);
        }
    }

    /** The profile card plus "can" (what the viewer may do now) and "stats" (what the other did to the viewer). */
    private Object user(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r, "uid");
        JsonObject o = m.card(other, r.base);
        o.add("favfeatures", s.profile(other, r.base).get("favfeatures"));   // [{name}], as the chat header's parser (KEJDescriptionScaleBean) reads them
        JsonObject can = new JsonObject();
        JsonObject stats = new JsonObject();
        synchronized (m) {
            boolean blocking = of(blocks, r.user.id).contains(other.id), blocked = blocking || of(blocks, other.id).contains(r.user.id);
            boolean matched = of(m.matches, r.user.id).contains(other.id);
            can.addProperty("likable", !blocked && !matched && !of(m.likes, r.user.id).contains(other.id));
            can.addProperty("flashchatable", !blocked && !matched && !of(flashChats, r.user.id).contains(other.id));
            can.addProperty("unmatchable", !blocked && matched);
            can.addProperty("blockable", !blocking);
            stats.addProperty("block_me", of(blocks, other.id).contains(r.user.id));
            stats.addProperty("unmatch_me", of(unmatched, r.user.id).contains(other.id));
        }
        o.add("can", can);
        o.add("stats", stats);
        return o;
    }

    /** Takes back the user's like of {id} and passes {id}, so the other leaves discovery and the likes-me count. */
    private Object unfollow(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r, "id");
        synchronized (m) {
            of(m.likes, r.user.id).remove(other.id);
            of(m.passes, r.user.id).add(other.id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        o.addProperty("location_check", false);
        return o;
    }

    /**
     * A flash chat opens a chat at once: it counts as a like and matches the two, at the cost of one
     * of today's flash chats. "matched" when this made the match (the app then sends the chat
     * request message); with a user already matched it costs nothing and "matched" is false.
     */
    private Object flashChat(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        synchronized (m) {
            if (blocked(r.user.id, other.id)) {
                throw new BackendServer.ApiError(BackendServer.INVALID, "You can't flash chat with this user");
            }
            if (of(m.matches, r.user.id).contains(other.id)) {
                o.addProperty("matched", false);
                return o;
            }
        }
        synchronized (s.store) {
            s.store.privileges(r.user);   // resets the quotas on a new day
            if (r.user.quota.get("flash_chat_count") <= 0) {
                throw PaywallEndpoints.isVip(s, r.user.id)
                        ? new BackendServer.ApiError(FLASH_CHATS_USED_UP_VIP, "You have used up today's flash chats")
                        : new BackendServer.ApiError(FLASH_CHATS_USED_UP, "You have used up today's flash chats");
            }
            r.user.quota.merge("flash_chat_count", -1, Integer::sum);
        }
        synchronized (m) {
            of(flashChats, r.user.id).add(other.id);
            of(m.likes, r.user.id).add(other.id);
            of(m.passes, r.user.id).remove(other.id);
            m.match(r.user.id, other.id);
        }
        o.addProperty("matched", true);
        return o;
    }

    private Object unmatch(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r, "id");
        synchronized (m) {
            if (!of(m.matches, r.user.id).remove(other.id)) {
                throw new BackendServer.ApiError(BackendServer.INVALID, "You are not matched with this user");
            }
            of(m.matches, other.id).remove(r.user.id);
            of(unmatched, other.id).add(r.user.id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        return o;
    }

    private Object block(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r, "id");
        synchronized (m) {
            of(blocks, r.user.id).add(other.id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        return o;
    }

    private Object unblock(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r, "uid");
        synchronized (m) {
            if (!of(blocks, r.user.id).remove(other.id)) {
                throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "This user is not blocked");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        return o;
    }

    /** The other user named by the path variable or, failing that, the "id" field; never the user. */
    private Store.User other(BackendServer.Req r, String name) throws BackendServer.ApiError {
        String id = r.vars.containsKey(name) ? r.vars.get(name) : r.required(name);
        Store.User other = s.store.user(id);
        if (other == null || other == r.user || !other.activated) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "User not found");
        }
        return other;
    }
}
