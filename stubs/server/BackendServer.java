// Stand-in for the app's backend HTTP API (the server that HttpConfig.getServer() points at).
// Routes "vN/..." paths to handlers working on the in-memory Store; replies use the envelope the
// app's ApiSubscriber/ResponseObserver parse: {err, success, msg, items, timestamp}. Uploaded files
// are PUT to and served from /files/<key> on this same server.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** Error codes the app knows: 10401 sends it back to sign-in; 20100 is "failed to send the code". */
    static final int BAD_REQUEST = 10400, BAD_TOKEN = 10401, NOT_FOUND = 10404, INVALID = 10422,
            PHONE_INVALID = 20100, CODE_EXPIRED = 20101, CODE_WRONG = 20102;

    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        JsonElement items;   // the envelope's items, when the error carries some (20110: the ban notice)

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the handlers see it: query and form fields merged in params, a JSON body in json. */
    static final class Req {
        String method, path, base, token;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        JsonObject json;
        Store.User user;

        String param(String name) {
            return params.get(name);
        }

        String required(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(BAD_REQUEST, name + " is required");
            }
            return v.trim();
        }
    }

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** A reply sent as it is, without the envelope. */
    static final class Raw {
        final JsonElement body;

        Raw(JsonElement body) {
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(String method, String[] parts, Map<String, String> vars) {
            if (!this.method.equals(method) || parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{")) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.store.loadSeed(Paths.get(System.getProperty("backend.seed", "stubs/server/seed_users.json")));
        s.routes();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.executor = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last verify code issued for this phone (as sent: country code + digits), or null. */
    public String issuedCode(String phone) {
        return store.lastCode(phone);
    }

    /** What the store holds for a user, as tests read it. */
    public static final class UserView {
        public boolean activated;
        public String name, gender, sexuality, birthday;
        public List<String> myfeatures, favfeatures;
        public final List<byte[]> photos = new ArrayList<>();   // uploaded bytes of the covers, in order
    }

    /** The user signed in with this phone (country code + digits), or null. */
    public UserView userByPhone(String phone) {
        Store.User u = store.userByLogin("phone:" + phone, false);
        if (u == null) {
            return null;
        }
        UserView v = new UserView();
        synchronized (u) {
            v.activated = u.activated;
            v.name = Store.str(u.profile, "nick_name");
            v.gender = Store.str(u.profile, "gender");
            v.sexuality = Store.str(u.profile, "sexuality");
            v.birthday = Store.str(u.profile, "birthday");
            v.myfeatures = strings(u.profile.get("myfeatures"));
            v.favfeatures = strings(u.profile.get("favfeatures"));
            for (String signed : u.covers) {
                v.photos.add(store.blobBySigned(signed).data);
            }
        }
        return v;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + "/");
        System.out.println("Send a push: POST /push/send with user_id and the data fields (form), e.g. user_id=1&type=custom&event=match");
    }

    // ---- routes ----

    void get(String pattern, boolean auth, Handler h) {
        routes.add(new Route("GET", pattern, auth, h));
    }

    void post(String pattern, boolean auth, Handler h) {
        routes.add(new Route("POST", pattern, auth, h));
    }

    void put(String pattern, boolean auth, Handler h) {
        routes.add(new Route("PUT", pattern, auth, h));
    }

    void delete(String pattern, boolean auth, Handler h) {
        routes.add(new Route("DELETE", pattern, auth, h));
    }

    void patch(String pattern, boolean auth, Handler h) {
        routes.add(new Route("PATCH", pattern, auth, h));
    }

    private void routes() {
        get("v1/system_configs", false, r -> systemConfigs());
        get("v1/sts_token", false, this::stsToken);
        get("v1/countries", false, r -> countries());
        post("v1/verifycodes", false, this::verifyCodes);
        post("v1/auth/phone", false, this::authPhone);
        post("v1/auth/google_oauth2", false, r -> signIn("google:" + r.required("idtoken")));
        post("v1/auth/facebook", false, r -> signIn("facebook:" + r.required("access_token")));
        post("v1/auth/refresh", false, this::refresh);
        get("v1/me", true, r -> profile(r.user, r.base));
        get("v1/privileges", true, r -> privileges(r.user));
        get("v2/discount_info", true, this::discountInfo);
        get("v1/imtoken", true, this::imToken);
        post("v1/ad_devices", false, this::adDevices);
        post("v1/events", true, this::event);
        post("v1/location", true, this::location);
        post("v1/fcm_token", true, this::fcmToken);
        post("v1/direct_uploads", true, this::directUpload);
        post("v1/registrations", true, this::registration);
        get("v1/users/im_avatar/{id}", true, this::imAvatar);
        MatchEndpoints.register(this);
        PaywallEndpoints.register(this);
        MainEndpoints.register(this);
        AlbumEndpoints.register(this);
        PushEndpoints.register(this);
    }

    // ---- handlers ----

    private Object systemConfigs() {
        JsonObject c = new JsonObject();
        c.addProperty("sensitive_switch", false);
        c.addProperty("vip_daily_view_limit", Store.VIP_DAILY_MATCHES);
        c.addProperty("user_total_view_limit", Store.FREE_DAILY_MATCHES);
        JsonObject app = new JsonObject();
        // Empty: the app then keeps its bundled terms/privacy links.
        for (String k : new String[]{"privacy_url", "terms_url", "payment_agreement_url", "community_guidelines_url", "support_email"}) {
            app.addProperty(k, "");
        }
        c.add("app_config", app);
        JsonObject sls = new JsonObject();
        sls.addProperty("enable", false);
        sls.add("events", new JsonArray());
        c.add("app_sls", sls);
        return c;
    }

    private Object stsToken(Req r) {
        JsonObject t = new JsonObject();
        t.addProperty("endpoint", r.base);
        t.addProperty("project", "app-log");
        t.addProperty("logstore", "client");
        // Unlike a real token service, the access key, secret and security token are random
        // strings from the store, and the endpoint is this server's own base URL.
        t.addProperty("access_key_id", "STS." + store.token(12));
        t.addProperty("access_key_secret", store.token(24));
        t.addProperty("security_token", store.token(48));
        t.addProperty("expiration", Instant.now().plusSeconds(3600).toString());
        return t;
    }

    private static final String[][] COUNTRIES = {
            {"🇺🇸", "us", "US", "United States", "1"}, {"🇨🇦", "ca", "CA", "Canada", "1"},
            {"🇬🇧", "gb", "GB", "United Kingdom", "44"}, {"🇦🇺", "au", "AU", "Australia", "61"},
            {"🇩🇪", "de", "DE", "Germany", "49"}, {"🇫🇷", "fr", "FR", "France", "33"},
            {"🇮🇳", "in", "IN", "India", "91"}, {"🇵🇭", "ph", "PH", "Philippines", "63"},
            {"🇧🇷", "br", "BR", "Brazil", "55"}, {"🇲🇽", "mx", "MX", "Mexico", "52"}};

    private Object countries() {
        JsonArray list = new JsonArray();
        for (String[] c : COUNTRIES) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", c[0]);
            o.addProperty("code", c[1]);
            o.addProperty("map_code", c[2]);
            o.addProperty("name", c[3]);
            o.addProperty("phone", Integer.parseInt(c[4]));
            list.add(o);
        }
        return list;
    }

    private Object verifyCodes(Req r) throws ApiError {
        String phone = r.param("phone") == null ? "" : r.param("phone").trim();
        if (!phone.matches("\\d{6,15}")) {
            throw new ApiError(PHONE_INVALID, "Please enter a valid phone number");
        }
        String code = store.issueCode(phone, r.param("purpose"));
        // Unlike a real backend, no text message is sent. The code is only printed to standard
        // output, and tests can read it back through issuedCode.
        System.out.println("[sms] verify code for +" + phone + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("expires_in", Store.CODE_TTL_MS / 1000);
        return o;
    }

    private Object authPhone(Req r) throws ApiError {
        String phone = r.required("phone");
        switch (store.checkCode(phone, r.required("code"))) {
            case 1:
                throw new ApiError(CODE_EXPIRED, "The verification code is no longer valid, please request a new one");
            case 2:
                throw new ApiError(CODE_WRONG, "Incorrect verification code");
            default:
                return signIn("phone:" + phone);
        }
    }

    /** Signs in the user with this login, creating a not-activated one the first time. */
    private Object signIn(String login) {
        Store.User u = store.userByLogin(login, true);
        return loginReply(u, store.newSession(u));
    }

    private Object refresh(Req r) throws ApiError {
        Store.Session s = store.refresh(r.param("refresh_token"));
        if (s == null) {
            throw new ApiError(BAD_TOKEN, "Your session has expired, please sign in again");
        }
        return loginReply(store.user(s.userId), s);
    }

    private JsonObject loginReply(Store.User u, Store.Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("access_token", s.access);
        o.addProperty("refresh_token", s.refresh);
        o.addProperty("activated", u.activated);
        o.add("privileges", privileges(u));
        return o;
    }

    private Object discountInfo(Req r) {
        long ends = r.user.createdAt + Store.DISCOUNT_WINDOW_MS;
        JsonObject o = new JsonObject();
        o.addProperty("pop_discount", ends > System.currentTimeMillis());
        o.addProperty("residue_time", ends);
        o.addProperty("discount", 30);
        JsonObject p = new JsonObject();
        p.addProperty("category", "monthly");
        p.addProperty("origin_price", "29.99");
        p.addProperty("description", "30% off your first month of Premium");
        p.addProperty("offer_id", "premium_monthly_first30");
        o.add("premium_product", p);
        return o;
    }

    private Object imToken(Req r) {
        synchronized (r.user) {
            if (r.user.imToken == null) {
                r.user.imToken = store.token(32);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", r.user.imToken);
        o.addProperty("user_id", r.user.id);
        return o;
    }

    /** Sent from the attribution callback, often before sign-in: kept with the user when the token is valid. */
    private Object adDevices(Req r) throws ApiError {
        JsonElement device = r.json == null ? null : r.json.get("ad_device");
        if (device == null || !device.isJsonObject()) {
            throw new ApiError(BAD_REQUEST, "ad_device is required");
        }
        JsonObject d = device.getAsJsonObject().deepCopy();
        Store.User u = store.userForAccess(r.token);
        if (u != null) {
            d.addProperty("user_id", u.id);
        }
        synchronized (store) {
            store.adDevices.add(d);
        }
        return d;
    }

    private Object event(Req r) throws ApiError {
        JsonObject e = new JsonObject();
        e.addProperty("user_id", r.user.id);
        e.addProperty("event_name", r.required("event_name"));
        e.addProperty("ts", r.param("ts"));
        synchronized (store) {
            store.events.add(e);
        }
        return e;
    }

    private Object location(Req r) throws ApiError {
        double lng, lat;
        try {
            lng = Double.parseDouble(r.required("longitude"));
            lat = Double.parseDouble(r.required("latitude"));
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_REQUEST, "longitude and latitude must be numbers");
        }
        if (Math.abs(lng) > 180 || Math.abs(lat) > 90) {
            throw new ApiError(BAD_REQUEST, "longitude or latitude out of range");
        }
        r.user.longitude = lng;
        r.user.latitude = lat;
        JsonObject o = new JsonObject();
        o.addProperty("longitude", lng);
        o.addProperty("latitude", lat);
        return o;
    }

    private Object fcmToken(Req r) throws ApiError {
        r.user.fcmToken = r.required("token");
        r.user.allowNotify = Boolean.parseBoolean(r.param("allow_notify"));
        JsonObject o = new JsonObject();
        o.addProperty("token", r.user.fcmToken);
        o.addProperty("allow_notify", r.user.allowNotify);
        return o;
    }

    /** Body {"blob": {filename, byte_size, content_type, checksum}}; the blob comes back bare, as the app parses it. */
    Object directUpload(Req r) throws ApiError {
        JsonObject blob = r.json != null && r.json.get("blob") != null && r.json.get("blob").isJsonObject()
                ? r.json.getAsJsonObject("blob") : null;
        if (blob == null || Store.str(blob, "filename") == null || Store.str(blob, "checksum") == null) {
            throw new ApiError(BAD_REQUEST, "blob with filename and checksum is required");
        }
        long size = blob.has("byte_size") && !blob.get("byte_size").isJsonNull() ? blob.get("byte_size").getAsLong() : -1;
        Store.Blob b = store.newBlob(r.user.id, Store.str(blob, "filename"), Store.str(blob, "content_type"), size, Store.str(blob, "checksum"));
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("key", b.key);
        o.addProperty("filename", b.filename);
        o.addProperty("content_type", b.contentType);
        o.add("metadata", new JsonObject());
        o.addProperty("service_name", "local");
        if (size >= 0) {
            o.addProperty("byte_size", size);
        }
        o.addProperty("checksum", b.checksum);
        o.addProperty("created_at", b.createdAt);
        o.addProperty("signed_id", b.signedId);
        o.addProperty("attachable_sgid", b.signedId);
        JsonObject headers = new JsonObject();
        headers.addProperty("Content-Type", b.contentType);
        headers.addProperty("Content-MD5", b.checksum);
        headers.addProperty("Content-Disposition", "inline; filename=\"" + b.filename.replace("\"", "") + "\"");
        headers.addProperty("Cache-Control", "no-cache");
        JsonObject direct = new JsonObject();
        // Files are not sent to outside storage. The upload URL points at this same server's
        // files/ path, where serveFile accepts a single PUT per key and later serves the stored
        // bytes by GET.
        direct.addProperty("url", r.base + "files/" + b.key);
        direct.add("headers", headers);
        o.add("direct_upload", direct);
        return new Raw(o);
    }

    /** JSON {birthday "Y-M-D", myfeatures [..], favfeatures [..], gender, sexuality, nick_name, covers [signed ids]}. */
    private Object registration(Req r) throws ApiError {
        JsonObject b = r.json;
        if (b == null) {
            throw new ApiError(BAD_REQUEST, "A JSON body is required");
        }
        String name = Store.str(b, "nick_name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(INVALID, "Please enter your name");
        }
        String gender = Store.str(b, "gender"), sexuality = Store.str(b, "sexuality");
        if (!isSex(gender) || !isSex(sexuality)) {
            throw new ApiError(INVALID, "Please choose your gender and who you want to meet");
        }
        String birthday = Store.str(b, "birthday");
        int age = birthday == null ? -1 : Store.age(birthday);
        if (age < 18) {
            throw new ApiError(INVALID, age < 0 ? "Please enter your birthday" : "You must be 18 or older");
        }
        List<String> covers = new ArrayList<>();
        for (String signed : strings(b.get("covers"))) {
            Store.Blob blob = store.blobBySigned(signed);
            if (blob == null || blob.data == null || !r.user.id.equals(blob.owner)) {
                throw new ApiError(INVALID, "A photo has not finished uploading");
            }
            covers.add(signed);
        }
        if (covers.isEmpty()) {
            throw new ApiError(INVALID, "Please add at least one photo");
        }
        Store.User u = r.user;
        synchronized (u) {
            u.profile.addProperty("nick_name", name.trim());
            u.profile.addProperty("gender", gender);
            u.profile.addProperty("sexuality", sexuality);
            u.profile.addProperty("birthday", birthday.trim());
            u.profile.add("myfeatures", gson.toJsonTree(strings(b.get("myfeatures"))));
            u.profile.add("favfeatures", gson.toJsonTree(strings(b.get("favfeatures"))));
            u.covers.clear();
            u.covers.addAll(covers);
            u.activated = true;
        }
        JsonObject o = profile(u, r.base);
        o.addProperty("user_id", u.id);
        o.add("privileges", privileges(u));
        return o;
    }

    private Object imAvatar(Req r) throws ApiError {
        Store.User u = store.user(r.vars.get("id"));
        if (u == null) {
            throw new ApiError(NOT_FOUND, "User not found");
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("nick_name", Store.str(u.profile, "nick_name"));
        o.addProperty("url", u.covers.isEmpty() ? "" : fileUrl(r.base, u.covers.get(0)));
        return o;
    }

    // ---- shared reply pieces ----

    /** The user's quotas, with VIP from the orders paid here. */
    JsonObject privileges(Store.User u) {
        JsonObject p = store.privileges(u);
        p.addProperty("vip", PaywallEndpoints.isVip(this, u.id));
        p.addProperty("current_subscription", PaywallEndpoints.currentSubscription(this, u.id));
        return p;
    }

    /** A user's profile the way v1/me and the registration reply carry it. */
    JsonObject profile(Store.User u, String base) {
        JsonObject o = new JsonObject();
        synchronized (u) {
            o.addProperty("id", u.id);
            for (String k : new String[]{"nick_name", "birthday", "gender", "sexuality", "address", "about_me"}) {
                o.addProperty(k, Store.str(u.profile, k));
            }
            for (String k : new String[]{"address", "about_me"}) {   // the app reads these as "" when unset
                o.addProperty(k, Store.str(u.profile, k) == null ? "" : Store.str(u.profile, k));
            }
            o.addProperty("target_gender", Store.str(u.profile, "sexuality"));   // whom the user seeks, as the likes tab reads it
            String birthday = Store.str(u.profile, "birthday");
            o.addProperty("age", birthday == null ? null : String.valueOf(Store.age(birthday)));
            o.addProperty("activated", u.activated);
            o.addProperty("vip", PaywallEndpoints.isVip(this, u.id));
            o.addProperty("boost_available", MainEndpoints.boostAvailable(this, u.id));
            o.add("myfeatures", named(u.profile.get("myfeatures")));
            o.add("favfeatures", named(u.profile.get("favfeatures")));
            JsonArray covers = new JsonArray();
            for (String signed : u.covers) {
                JsonObject c = new JsonObject();
                c.addProperty("url", fileUrl(base, signed));
                c.addProperty("signed_id", signed);
                c.addProperty("type", 0);
                covers.add(c);
            }
            o.add("covers", covers);
            if (covers.size() > 0) {
                o.add("avatar", covers.get(0).deepCopy());
            }
        }
        return o;
    }

    private String fileUrl(String base, String signedId) {
        Store.Blob b = store.blobBySigned(signedId);
        return b == null ? null : base + "files/" + b.key;
    }

    private static JsonArray named(JsonElement names) {
        JsonArray a = new JsonArray();
        for (String n : strings(names)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", n);
            a.add(o);
        }
        return a;
    }

    /** The strings of a JSON array (other entries skipped); empty for anything else. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    out.add(x.getAsString());
                }
            }
        }
        return out;
    }

    private static boolean isSex(String s) {
        return "female".equals(s) || "male".equals(s) || "other".equals(s);
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6), body, base);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            r.base = base;
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (type.contains("application/json") && body.length > 0) {
                try {
                    JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    r.json = json.isJsonObject() ? json.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    sendEnvelope(ex, 200, BAD_REQUEST, "The JSON body does not parse", null);
                    return;
                }
            }
            String[] parts = path.split("/");
            for (Route route : routes) {
                r.vars.clear();
                if (route.matches(r.method, parts, r.vars)) {
                    dispatch(ex, route, r);
                    return;
                }
            }
            System.out.println("[backend] no route for " + r.method + " " + path);
            sendEnvelope(ex, 404, NOT_FOUND, "No such endpoint: " + r.method + " " + path, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendEnvelope(ex, 500, 10500, "Server error", null);
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex, Route route, Req r) throws IOException {
        try {
            r.token = bearer(ex);
            if (route.auth) {
                r.user = store.userForAccess(r.token);
                if (r.user == null) {
                    throw new ApiError(BAD_TOKEN, "Your session has expired, please sign in again");
                }
                MainEndpoints.checkBanned(this, r.user);
            }
            Object result = route.handler.handle(r);
            if (result instanceof Raw) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(((Raw) result).body).getBytes(StandardCharsets.UTF_8));
            } else {
                sendEnvelope(ex, 200, 0, "success", (JsonElement) result);
            }
        } catch (ApiError e) {
            // Errors go out with HTTP 200: the app reads codes only from the envelope.
            sendEnvelope(ex, 200, e.code, e.getMessage(), e.items);
        }
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            return auth.substring(7).trim();
        }
        return ex.getRequestHeaders().getFirst("token");
    }

    /** PUT stores the bytes for an issued key once, checked against the declared MD5; GET serves them. */
    private void serveFile(HttpExchange ex, String key, byte[] body, String base) throws IOException {
        Store.Blob b = store.blobByKey(key);
        String method = ex.getRequestMethod();
        if (b == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else if ("PUT".equals(method)) {
            synchronized (b) {
                if (b.data != null) {
                    send(ex, 409, "text/plain", "already uploaded".getBytes(StandardCharsets.UTF_8));
                } else if (!Store.md5(body).equals(b.checksum)) {
                    send(ex, 400, "text/plain", "checksum mismatch".getBytes(StandardCharsets.UTF_8));
                } else {
                    b.data = body;
                    b.byteSize = body.length;
                    JsonObject o = new JsonObject();
                    o.addProperty("signed_id", b.signedId);
                    o.addProperty("url", base + "files/" + b.key);
                    sendEnvelope(ex, 200, 0, "Upload successful", o);
                }
            }
        } else if ("GET".equals(method) && b.data != null) {
            send(ex, 200, b.contentType, b.data);
        } else {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private void sendEnvelope(HttpExchange ex, int status, int err, String msg, JsonElement items) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("err", err);
        o.addProperty("success", err == 0);
        o.addProperty("msg", msg);
        o.add("items", items);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        send(ex, status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
