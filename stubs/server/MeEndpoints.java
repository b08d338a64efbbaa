// Part of the stand-in for the app's backend (see BackendServer.java): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The backend stand-in's endpoints for the user's own profile and account (Me tab, profile editor, my account,
 * reports, who likes me). Profile edits go into the same store v1/me and v1/users/{id} read; sign-in methods
 * bound here are logins of the user (a bound phone or social account signs in to the same user).
 */
public final class MeEndpoints {
    static final int NAME_MAX = 20, ABOUT_MAX = 500, REPORT_MAX = 500, PER_PAGE = 20;
    /** v4/wlm/unlock failures: no unlocks left (the app offers the one-time product) / the liker is gone. */
    static final int NO_UNLOCKS = 30800, UNLOCK_FAILED = 30801;
    static final Set<String> REPORT_TYPES = Set.of("fakeprofile", "inappropriatecontent", "maliciousadvertising", "saledruges", "scam", "underage");
    private static final Map<BackendServer, MeEndpoints> BY_SERVER = new WeakHashMap<>();

    private final BackendServer s;
    private final MatchEndpoints m;
    private final List<String> reports = new ArrayList<>();   // "<reporter>:<reported>:<type>:<detail>"
    private final Set<String> unlocked = new HashSet<>();     // "<user>:<liker>"

    private MeEndpoints(BackendServer s, MatchEndpoints m) {
        this.s = s;
        this.m = m;
    }

    static void register(BackendServer s, MatchEndpoints m) {
        MeEndpoints e = new MeEndpoints(s, m);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, e);
        }
        s.get("v1/profile", true, r -> s.profile(r.user, r.base));
        s.put("v1/profile", true, e::saveProfile);
        s.get("v1/profile/check_nickname", true, r -> e.check(r, "nick_name", r.param("nickname"), NAME_MAX));
        s.get("v1/profile/check_about_me", true, r -> e.check(r, "about_me", r.param("about_me"), ABOUT_MAX));
        s.post("v1/profile/about_me", true, e::aboutMe);
        s.get("v1/profile/check_cover", true, e::checkCover);
        s.get("v1/authbind", true, e::bindings);
        s.post("v1/authbind/facebook", true, r -> e.bind(r, "facebook:" + r.required("access_token")));
        s.post("v1/authbind/google_oauth2", true, r -> e.bind(r, "google:" + r.required("idtoken")));
        s.delete("v1/authbind/facebook", true, r -> e.unbind(r, "facebook:"));
        s.delete("v1/authbind/google_oauth2", true, r -> e.unbind(r, "google:"));
        s.post("v1/authbind/phone/check", true, e::checkPhone);
        s.post("v1/authbind/phone", true, e::bindPhone);
        s.delete("v1/logout", true, r -> {
            s.store.endSession(r.token);
            return new JsonObject();
        });
        s.delete("v1/me", true, e::deleteAccount);
        s.post("v1/reportings", true, e::report);
        s.get("v2/followers", true, e::followers);
        s.post("v4/wlm/unlock", true, e::unlock);
    }

    private static MeEndpoints of(BackendServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** For tests: the reports this server got, oldest first ("<reporter id>:<reported id>:<type>:<detail>"). */
    public static List<String> reports(BackendServer s) {
        MeEndpoints e = of(s);
        synchronized (e) {
            return new ArrayList<>(e.reports);
        }
    }

    // ---- profile ----

    /** Null when the value is acceptable, else why not: empty (after trimming) or longer than max. */
    private static String problem(String field, String value, int max) {
        String v = value == null ? "" : value.trim();
        String what = "nick_name".equals(field) ? "name" : "about me";
        if (v.isEmpty()) {
            return "Please enter your " + what;
        }
        return v.length() > max ? "Your " + what + " can be at most " + max + " characters" : null;
    }

    /** {audit_passed, message}; with save=true an accepted value is also stored. */
    private Object check(BackendServer.Req r, String field, String value, int max) {
        String problem = problem(field, value, max);
        if (problem == null && "true".equals(r.param("save"))) {
            synchronized (r.user) {
                r.user.profile.addProperty(field, value.trim());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("audit_passed", problem == null);
        o.addProperty("message", problem == null ? "" : problem);
        return o;
    }

    private Object aboutMe(BackendServer.Req r) throws BackendServer.ApiError {
        String about = r.param("about_me");
        String problem = problem("about_me", about, ABOUT_MAX);
        if (problem != null) {
            throw new BackendServer.ApiError(BackendServer.INVALID, problem);
        }
        synchronized (r.user) {
            r.user.profile.addProperty("about_me", about.trim());
        }
        return s.profile(r.user, r.base);
    }

    /** A photo counts once its bytes are uploaded by this user. */
    private Object checkCover(BackendServer.Req r) throws BackendServer.ApiError {
        Store.Blob b = s.store.blobBySigned(r.required("signed_id"));
        boolean ok = b != null && b.data != null && r.user.id.equals(b.owner);
        JsonObject o = new JsonObject();
        o.addProperty("audit_passed", ok);
        o.addProperty("message", ok ? "" : "This photo has not been uploaded");
        return o;
    }

    /** JSON {nick_name, birthday, about_me, address, myfeatures, favfeatures, covers}: every given field is checked, then all are stored. */
    private Object saveProfile(BackendServer.Req r) throws BackendServer.ApiError {
        JsonObject b = r.json;
        if (b == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "A JSON body is required");
        }
        String name = Store.str(b, "nick_name"), about = Store.str(b, "about_me"), birthday = Store.str(b, "birthday");
        String problem = problem("nick_name", name, NAME_MAX);
        if (problem == null && about != null && !about.trim().isEmpty() && about.trim().length() > ABOUT_MAX) {
            problem = problem("about_me", about, ABOUT_MAX);
        }
        if (problem == null && birthday != null && Store.age(birthday) < 18) {
            problem = "You must be 18 or older";
        }
        List<String> covers = BackendServer.strings(b.get("covers"));
        for (String signed : covers) {
            Store.Blob blob = s.store.blobBySigned(signed);
            if (problem == null && (blob == null || blob.data == null || !r.user.id.equals(blob.owner))) {
                problem = "A photo has not finished uploading";
            }
        }
        if (problem == null && b.has("covers") && covers.isEmpty()) {
            problem = "Please add at least one photo";
        }
        if (problem != null) {
            throw new BackendServer.ApiError(BackendServer.INVALID, problem);
        }
        Store.User u = r.user;
        synchronized (u) {
            u.profile.addProperty("nick_name", name.trim());
            for (String k : new String[]{"birthday", "about_me", "address", "gender", "sexuality"}) {
                if (Store.str(b, k) != null) {
                    u.profile.addProperty(k, Store.str(b, k).trim());
                }
            }
            for (String k : new String[]{"myfeatures", "favfeatures"}) {
                if (b.has(k)) {
                    u.profile.add(k, s.gson.toJsonTree(BackendServer.strings(b.get(k))));
                }
            }
            if (!covers.isEmpty()) {
                u.covers.clear();
                u.covers.addAll(covers);
            }
        }
        return s.profile(u, r.base);
    }

    // ---- sign-in methods ----

    private Object bindings(BackendServer.Req r) {
        List<String> logins = s.store.logins(r.user);
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"phone", "facebook", "google", "apple"}) {
            JsonObject k = new JsonObject();
            String login = null;
            for (String l : logins) {
                if (l.startsWith(kind + ":")) {
                    login = l;
                }
            }
            k.addProperty("bound", login != null);
            if ("phone".equals(kind)) {
                k.addProperty("phone_number", login == null ? "" : login.substring(6));
            }
            o.add(kind, k);
        }
        return o;
    }

    /** One account of each kind: binding replaces the user's earlier one; an account another user holds is refused. */
    private Object bind(BackendServer.Req r, String login) throws BackendServer.ApiError {
        String kind = login.substring(0, login.indexOf(':') + 1);
        synchronized (s.store) {
            Store.User holder = s.store.userByLogin(login, false);
            if (holder != null && holder != r.user) {
                throw new BackendServer.ApiError(BackendServer.INVALID, "This account is already bound to another user");
            }
            for (String l : s.store.logins(r.user)) {
                if (l.startsWith(kind) && !l.equals(login)) {
                    s.store.unbindLogin(r.user, l);
                }
            }
            s.store.bindLogin(r.user, login);
        }
        return bindings(r);
    }

    /** The last sign-in method of a user can't be unbound (nothing would sign in to the account). */
    private Object unbind(BackendServer.Req r, String kind) throws BackendServer.ApiError {
        synchronized (s.store) {
            List<String> logins = s.store.logins(r.user);
            List<String> gone = new ArrayList<>();
            for (String l : logins) {
                if (l.startsWith(kind)) {
                    gone.add(l);
                }
            }
            if (gone.isEmpty()) {
                throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "This account is not bound");
            }
            if (gone.size() == logins.size()) {
                throw new BackendServer.ApiError(BackendServer.INVALID, "You can't unbind your only way to sign in");
            }
            for (String l : gone) {
                s.store.unbindLogin(r.user, l);
            }
        }
        return bindings(r);
    }

    private Object checkPhone(BackendServer.Req r) throws BackendServer.ApiError {
        String phone = r.required("phone");
        if (!phone.matches("\\d{6,15}")) {
            throw new BackendServer.ApiError(BackendServer.PHONE_INVALID, "Please enter a valid phone number");
        }
        Store.User holder = s.store.userByLogin("phone:" + phone, false);
        JsonObject o = new JsonObject();
        o.addProperty("valid", holder == null || holder == r.user);
        o.addProperty("reason", holder == null || holder == r.user ? "" : "This phone number is bound to another account");
        return o;
    }

    private Object bindPhone(BackendServer.Req r) throws BackendServer.ApiError {
        String phone = r.required("phone");
        switch (s.store.checkCode(phone, r.required("code"))) {
            case 1:
                throw new BackendServer.ApiError(BackendServer.CODE_EXPIRED, "The verification code is no longer valid, please request a new one");
            case 2:
                throw new BackendServer.ApiError(BackendServer.CODE_WRONG, "Incorrect verification code");
            default:
                return bind(r, "phone:" + phone);
        }
    }

    /** {code}: the user goes, with its likes, passes and matches; its sessions end and its logins sign up anew. */
    private Object deleteAccount(BackendServer.Req r) throws BackendServer.ApiError {
        r.required("code");
        synchronized (m) {
            for (Map<String, Set<String>> ids : List.of(m.likes, m.passes, m.matches)) {
                ids.remove(r.user.id);
                ids.values().forEach(set -> set.remove(r.user.id));
            }
        }
        s.store.deleteUser(r.user);
        return new JsonObject();
    }

    // ---- reports ----

    /** {detail, id, type}: the reported user must exist; the type is one of the six reasons. */
    private Object report(BackendServer.Req r) throws BackendServer.ApiError {
        String detail = r.required("detail"), type = r.required("type");
        Store.User other = s.store.user(r.required("id"));
        if (other == null || other == r.user) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "User not found");
        }
        if (!REPORT_TYPES.contains(type)) {
            throw new BackendServer.ApiError(BackendServer.INVALID, "Unknown report reason");
        }
        if (detail.length() > REPORT_MAX) {
            throw new BackendServer.ApiError(BackendServer.INVALID, "A report can be at most " + REPORT_MAX + " characters");
        }
        synchronized (this) {
            reports.add(r.user.id + ":" + other.id + ":" + type + ":" + detail);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        o.addProperty("type", type);
        return o;
    }

    // ---- who likes me ----

    /** Users who liked this user and whom the user has neither liked nor passed, newest first. */
    private List<Store.User> likers(Store.User me) {
        List<Store.User> out = new ArrayList<>();
        synchronized (m) {
            for (Map.Entry<String, Set<String>> e : m.likes.entrySet()) {
                if (e.getValue().contains(me.id) && !m.likes.getOrDefault(me.id, Set.of()).contains(e.getKey())
                        && !m.passes.getOrDefault(me.id, Set.of()).contains(e.getKey())) {
                    Store.User u = s.store.user(e.getKey());
                    if (u != null) {
                        out.add(0, u);
                    }
                }
            }
        }
        return out;
    }

    /** A page of likers (page from 1); cards stay locked for a user without VIP until unlocked one by one. */
    private Object followers(BackendServer.Req r) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            // first page
        }
        List<Store.User> all = likers(r.user);
        boolean vip = PaywallEndpoints.isVip(s, r.user.id);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) {
            Store.User u = all.get(i);
            JsonObject c = m.card(u, r.base);
            synchronized (this) {
                c.addProperty("locked", !vip && !unlocked.contains(r.user.id + ":" + u.id));
            }
            c.addProperty("new", false);
            c.addProperty("unlocked_waiting", false);
            items.add(c);
        }
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("per", PER_PAGE);
        p.addProperty("total_count", all.size());
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("page", p);
        return o;
    }

    /** Unlocks one liker's card: free with VIP, else it spends one of the user's bought unlocks. */
    private Object unlock(BackendServer.Req r) throws BackendServer.ApiError {
        String id = r.required("user_id");
        boolean liker = false;
        for (Store.User u : likers(r.user)) {
            liker |= u.id.equals(id);
        }
        if (!liker) {
            throw new BackendServer.ApiError(UNLOCK_FAILED, "This user is no longer available");
        }
        if (!PaywallEndpoints.isVip(s, r.user.id)) {
            synchronized (s.store) {
                s.store.privileges(r.user);
                if (r.user.quota.get("unlock_wlm_count") <= 0) {
                    throw new BackendServer.ApiError(NO_UNLOCKS, "You have no unlocks left");
                }
                r.user.quota.merge("unlock_wlm_count", -1, Integer::sum);
            }
        }
        synchronized (this) {
            unlocked.add(r.user.id + ":" + id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("locked", false);
        return o;
    }
}
