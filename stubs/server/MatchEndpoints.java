// Part of the stand-in for the app's backend (see BackendServer.java): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The backend stand-in's endpoints for discovery, likes, passes, matches, flash chats, user detail, blocks, reports, notifications (main screen and match cards). */
final class MatchEndpoints {
    /** Out of daily matches (the app then shows its out-of-matches panel) / out of daily likes. */
    static final int MATCHES_USED_UP = 30104, LIKES_USED_UP = 30101;
    /** Out of daily matches on a profile (the user detail screen shows its match-limit paywall for it). */
    static final int MATCHES_USED_UP_ON_PROFILE = 30102;

    private final BackendServer s;
    final Map<String, Set<String>> likes = new HashMap<>();    // user id -> ids the user liked
    final Map<String, Set<String>> passes = new HashMap<>();   // user id -> ids the user passed
    final Map<String, Set<String>> matches = new HashMap<>();  // user id -> matched ids
    final Map<String, Long> matchedAt = new HashMap<>();       // "<user id>/<matched id>" -> when they matched (epoch ms)
    private final Map<String, Set<String>> dealt = new HashMap<>();  // user id -> ids dealt since the user's last fresh request
    private DetailEndpoints detail;   // blocks, unmatches, flash chats

    private MatchEndpoints(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        MatchEndpoints m = new MatchEndpoints(s);
        s.get("v1/discovers", true, m::discovers);
        s.post("v1/followings", true, m::follow);
        s.post("v1/passings", true, m::pass);
        s.post("v1/favfeatures/add", true, m::addFavFeatures);
        s.get("v1/notifications/stats", true, m::stats);
        s.get("v4/config", true, r -> MainEndpoints.boostConfig(s, r.user));
        s.post("v1/events/pv", true, r -> new JsonObject());
        m.detail = DetailEndpoints.register(s, m);
        ChatEndpoints.register(s, m);
        MeEndpoints.register(s, m);   // who likes me reads the likes kept here
    }

    private static Set<String> of(Map<String, Set<String>> map, String id) {
        return map.computeIfAbsent(id, k -> new HashSet<>());
    }

    /** Matches the two users now; the caller holds this object's lock. */
    void match(String a, String b) {
        of(matches, a).add(b);
        of(matches, b).add(a);
        long now = System.currentTimeMillis();
        matchedAt.put(a + "/" + b, now);
        matchedAt.put(b + "/" + a, now);
    }

    /**
     * Activated users of the sex the user seeks (any sex for "other"), within age_min..age_max and
     * distance_max km when given, with any of the comma-separated features when given, and not yet
     * liked or passed by the user; a fresh unfiltered stack may hold the pick-features card.
     * A fresh request starts a new deal; a prefetch (the app's top-up, appended to the stack it holds)
     * leaves out the people dealt to the user since their last fresh request.
     */
    private Object discovers(BackendServer.Req r) {
        int ageMin = intParam(r, "age_min", 0), ageMax = intParam(r, "age_max", 1000);
        int distanceMax = intParam(r, "distance_max", 0), per = intParam(r, "per", 20);
        String features = r.param("features");
        Set<String> wanted = features == null || features.trim().isEmpty() ? null : new HashSet<>(Arrays.asList(features.trim().split("\\s*,\\s*")));
        String seeks = Store.str(r.user.profile, "sexuality");
        boolean prefetch = "true".equals(r.param("prefetch"));
        synchronized (this) {
            if (!prefetch) {
                of(dealt, r.user.id).clear();
            }
        }
        List<Store.User> all;
        synchronized (s.store) {
            all = new ArrayList<>(s.store.users.values());
        }
        JsonArray items = new JsonArray();
        for (Store.User u : all) {
            if (items.size() >= per) {
                break;
            }
            synchronized (this) {
                if (u == r.user || of(likes, r.user.id).contains(u.id) || of(passes, r.user.id).contains(u.id) || of(dealt, r.user.id).contains(u.id)) {
                    continue;
                }
            }
            if (detail.blocked(r.user.id, u.id)) {
                continue;
            }
            synchronized (u) {
                String birthday = Store.str(u.profile, "birthday");
                int age = birthday == null ? -1 : Store.age(birthday);
                if (!u.activated || age < ageMin || age > ageMax
                        || seeks != null && !"other".equals(seeks) && !seeks.equals(Store.str(u.profile, "gender"))
                        || distanceMax > 0 && distanceKm(r.user, u) > distanceMax
                        || wanted != null && Collections.disjoint(wanted, BackendServer.strings(u.profile.get("myfeatures")))) {
                    continue;
                }
            }
            items.add(card(u, r.base));
            synchronized (this) {
                of(dealt, r.user.id).add(u.id);
            }
        }
        if (r.param("age_min") == null && !prefetch) {
            items = withPickFeaturesCard(r.user, seeks, all, items);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("notification", false);
        return o;
    }

    /**
     * A user who has no favourite features yet finds, after the first three people of a fresh
     * unfiltered stack, a "pick-features" card offering (as its myfeatures) up to five features of
     * the users of the sex they seek; a tap adds one through v1/favfeatures/add.
     */
    private static JsonArray withPickFeaturesCard(Store.User user, String seeks, List<Store.User> all, JsonArray items) {
        synchronized (user) {
            if (!BackendServer.strings(user.profile.get("favfeatures")).isEmpty()) {
                return items;
            }
        }
        Set<String> choices = new LinkedHashSet<>();
        for (Store.User u : all) {
            synchronized (u) {
                if (u != user && u.activated && (seeks == null || "other".equals(seeks) || seeks.equals(Store.str(u.profile, "gender")))) {
                    choices.addAll(BackendServer.strings(u.profile.get("myfeatures")));
                }
            }
        }
        if (choices.isEmpty()) {
            return items;
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", "pick-features");
        card.addProperty("nick_name", "");
        JsonArray offered = new JsonArray();
        choices.stream().limit(5).forEach(name -> {
            JsonObject f = new JsonObject();
            f.addProperty("name", name);
            offered.add(f);
        });
        card.add("myfeatures", offered);
        JsonArray stack = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            if (i == 3) {
                stack.add(card);
            }
            stack.add(items.get(i));
        }
        if (items.size() <= 3) {
            stack.add(card);
        }
        return stack;
    }

    /** JSON {favfeatures: [names]}: adds the names to the user's favourite features. */
    private Object addFavFeatures(BackendServer.Req r) throws BackendServer.ApiError {
        List<String> added = r.json == null ? new ArrayList<>() : BackendServer.strings(r.json.get("favfeatures"));
        if (added.isEmpty() || added.stream().anyMatch(n -> n.trim().isEmpty())) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "favfeatures is required");
        }
        synchronized (r.user) {
            Set<String> fav = new LinkedHashSet<>(BackendServer.strings(r.user.profile.get("favfeatures")));
            fav.addAll(added);
            r.user.profile.add("favfeatures", s.gson.toJsonTree(new ArrayList<>(fav)));
        }
        return new JsonObject();
    }

    JsonObject card(Store.User u, String base) {
        JsonObject c = s.profile(u, base);
        synchronized (u) {
            c.add("favfeatures", s.gson.toJsonTree(BackendServer.strings(u.profile.get("favfeatures"))));
        }
        c.addProperty("flashchat", false);
        c.addProperty("online", false);
        c.addProperty("recently_active", true);
        c.addProperty("nearby", false);
        return c;
    }

    /** A like: costs one match and one like; matched when the other user liked back (or likes everyone, as seed users may). */
    private Object follow(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r);
        spend(r, "like_count", LIKES_USED_UP, "You have used up today's likes");
        boolean matched;
        synchronized (this) {
            of(likes, r.user.id).add(other.id);
            of(passes, r.user.id).remove(other.id);
            boolean likesEveryone;
            synchronized (other) {
                JsonElement e = other.profile.get("likes_everyone");
                likesEveryone = e != null && e.isJsonPrimitive() && e.getAsBoolean();
            }
            matched = likesEveryone || of(likes, other.id).contains(r.user.id);
            if (matched) {
                match(r.user.id, other.id);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        o.addProperty("matched", matched);
        o.addProperty("notification", false);
        o.addProperty("location_check", false);
        return o;
    }

    /** A pass: costs one match; the user is not offered again. */
    private Object pass(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = other(r);
        spend(r, null, 0, null);
        synchronized (this) {
            of(passes, r.user.id).add(other.id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        o.addProperty("location_check", false);
        return o;
    }

    private Store.User other(BackendServer.Req r) throws BackendServer.ApiError {
        Store.User other = s.store.user(r.required("id"));
        if (other == null || other == r.user) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "User not found");
        }
        return other;
    }

    /** Takes one of today's matches and, when named, one of the other quota; fails when either is used up. */
    private void spend(BackendServer.Req r, String quota, int code, String msg) throws BackendServer.ApiError {
        Store.User u = r.user;
        boolean onProfile = r.param("source") != null && r.param("source").toLowerCase().contains("profile");
        synchronized (s.store) {
            s.store.privileges(u);   // resets the quotas on a new day
            if (u.quota.get("match_count") <= 0) {
                throw new BackendServer.ApiError(onProfile ? MATCHES_USED_UP_ON_PROFILE : MATCHES_USED_UP, "You have used up today's matches");
            }
            if (quota != null && u.quota.get(quota) <= 0) {
                throw new BackendServer.ApiError(code, msg);
            }
            u.quota.merge("match_count", -1, Integer::sum);
            if (quota != null) {
                u.quota.merge(quota, -1, Integer::sum);
            }
        }
    }

    /** wlmcnt: users who liked this user and whom the user has neither liked nor passed. */
    private Object stats(BackendServer.Req r) {
        int count = 0;
        synchronized (this) {
            for (Map.Entry<String, Set<String>> e : likes.entrySet()) {
                if (e.getValue().contains(r.user.id) && !of(likes, r.user.id).contains(e.getKey()) && !of(passes, r.user.id).contains(e.getKey())) {
                    count++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("wlmcnt", count);
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return o;
    }

    private static int intParam(BackendServer.Req r, String name, int otherwise) {
        try {
            return r.param(name) == null ? otherwise : (int) Double.parseDouble(r.param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Great-circle distance in km; 0 when either location is unknown. */
    private static double distanceKm(Store.User a, Store.User b) {
        if (a.latitude == null || a.longitude == null || b.latitude == null || b.longitude == null) {
            return 0;
        }
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
