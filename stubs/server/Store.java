// Stand-in for the app's backend (the server behind HttpConfig.getServer()): its stored state.
// Users, sign-in sessions, verify codes and uploaded files, all in memory; a fresh Store per start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Store {
    /** Daily quotas; the match quotas are also what v1/system_configs announces. */
    static final int FREE_DAILY_MATCHES = 20;
    static final int VIP_DAILY_MATCHES = 100;
    static final int DAILY_LIKES = 20;
    static final int DAILY_FLASH_CHATS = 1;
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final long DISCOUNT_WINDOW_MS = 24 * 60 * 60 * 1000L;

    static final class User {
        String id;
        String login;              // "phone:<digits>", "google:<token>", "facebook:<token>", "seed:<n>"
        boolean activated;
        final JsonObject profile = new JsonObject();   // nick_name, birthday, gender, sexuality, address, about_me, myfeatures, favfeatures
        final List<String> covers = new ArrayList<>(); // signed ids of uploaded files; the first is the avatar
        long createdAt;
        Double longitude, latitude;
        String fcmToken;
        boolean allowNotify;
        String imToken;
        final Map<String, Integer> quota = new HashMap<>();
        LocalDate quotaDay;
    }

    static final class Session {
        String access, refresh, userId;
    }

    static final class Blob {
        int id;
        String key, signedId, filename, contentType, checksum, createdAt, owner;
        long byteSize;
        byte[] data;    // null until the bytes are PUT
    }

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextBlobId = 1;
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByLogin = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();   // phone -> {code, expiresAtMs, purpose}
    private final Map<String, Blob> blobsByKey = new HashMap<>();
    private final Map<String, Blob> blobsBySigned = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> adDevices = new ArrayList<>();

    // ---- users and sessions ----

    synchronized User userByLogin(String login, boolean create) {
        User u = usersByLogin.get(login);
        if (u == null && create) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.login = login;
            u.createdAt = System.currentTimeMillis();
            users.put(u.id, u);
            usersByLogin.put(login, u);
        }
        return u;
    }

    synchronized User user(String id) {
        return users.get(id);
    }

    synchronized Session newSession(User u) {
        Session s = new Session();
        s.access = token(32);
        s.refresh = token(32);
        s.userId = u.id;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    synchronized User userForAccess(String access) {
        Session s = access == null ? null : byAccess.get(access);
        return s == null ? null : users.get(s.userId);
    }

    /** Swaps the session holding this refresh token for a new one; null when it is unknown. */
    synchronized Session refresh(String refresh) {
        Session old = refresh == null ? null : byRefresh.remove(refresh);
        if (old == null) {
            return null;
        }
        byAccess.remove(old.access);
        return newSession(users.get(old.userId));
    }

    /** Ends the session of this access token (a logout); its refresh token goes with it. */
    synchronized void endSession(String access) {
        Session s = access == null ? null : byAccess.remove(access);
        if (s != null) {
            byRefresh.remove(s.refresh);
        }
    }

    /** Deletes the user: its sessions end, and its logins sign up anew as new users. */
    synchronized void deleteUser(User u) {
        users.remove(u.id);
        usersByLogin.values().removeIf(holder -> holder == u);
        byAccess.values().removeIf(s -> s.userId.equals(u.id));
        byRefresh.values().removeIf(s -> s.userId.equals(u.id));
    }

    /** Every login that signs in to the user: the first one and the sign-in methods bound since. */
    synchronized List<String> logins(User u) {
        List<String> out = new ArrayList<>();
        usersByLogin.forEach((login, holder) -> {
            if (holder == u) {
                out.add(login);
            }
        });
        return out;
    }

    synchronized void bindLogin(User u, String login) {
        usersByLogin.put(login, u);
    }

    synchronized void unbindLogin(User u, String login) {
        usersByLogin.remove(login, u);
    }

    // ---- verify codes ----

    synchronized String issueCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS), purpose});
        return code;
    }

    synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** 0 when the code matches (it is then used up), 1 when none is pending or it expired, 2 when it is wrong. */
    synchronized int checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            codes.remove(phone);
            return 1;
        }
        if (!c[0].equals(code)) {
            return 2;
        }
        codes.remove(phone);
        return 0;
    }

    // ---- files ----

    synchronized Blob newBlob(String owner, String filename, String contentType, long byteSize, String checksum) {
        Blob b = new Blob();
        b.id = nextBlobId++;
        b.key = token(24);
        b.signedId = token(40);
        b.owner = owner;
        b.filename = filename;
        b.contentType = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
        b.byteSize = byteSize;
        b.checksum = checksum;
        b.createdAt = Instant.now().toString();
        blobsByKey.put(b.key, b);
        blobsBySigned.put(b.signedId, b);
        return b;
    }

    synchronized Blob blobByKey(String key) {
        return blobsByKey.get(key);
    }

    synchronized Blob blobBySigned(String signedId) {
        return blobsBySigned.get(signedId);
    }

    // ---- privileges (daily quotas, reset at UTC midnight) ----

    synchronized JsonObject privileges(User u) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        if (!today.equals(u.quotaDay)) {
            u.quotaDay = today;
            u.quota.put("like_count", DAILY_LIKES);
            u.quota.put("match_count", FREE_DAILY_MATCHES);
            u.quota.put("flash_chat_count", DAILY_FLASH_CHATS);
            u.quota.put("unlock_wlm_count", 0);
            u.quota.put("unlock_photo_count", 0);
            u.quota.put("unlock_video_count", 0);
        }
        JsonObject p = new JsonObject();
        p.addProperty("vip", false);    // the server sets it from paid orders
        p.addProperty("unlock_wlm", false);
        u.quota.forEach(p::addProperty);
        p.addProperty("privileges_count", 0);
        p.addProperty("vip_expired_at", 0);
        p.addProperty("like_me_count", 0);
        p.addProperty("refresh_match_count_time", today.plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        String about = str(u.profile, "about_me");
        p.addProperty("about_me_filled", about != null && !about.isEmpty());
        p.addProperty("about_me_fill_gift", false);
        p.addProperty("about_me_fill_gift_count", 0);
        p.addProperty("new_rights_vip", true);
        return p;
    }

    // ---- seed users ----

    /** Loads the seed users: profile fields as given, each cover {"color": "#rrggbb"} becomes a served PNG. */
    synchronized void loadSeed(Path file) throws IOException {
        JsonArray seed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonArray();
        int n = 0;
        for (JsonElement e : seed) {
            JsonObject src = e.getAsJsonObject();
            User u = userByLogin("seed:" + (++n), true);
            u.activated = true;
            for (Map.Entry<String, JsonElement> f : src.entrySet()) {
                switch (f.getKey()) {
                    case "covers":
                        for (JsonElement c : f.getValue().getAsJsonArray()) {
                            byte[] png = png(Color.decode(c.getAsJsonObject().get("color").getAsString()));
                            Blob b = newBlob(u.id, "cover" + u.covers.size() + ".png", "image/png", png.length, md5(png));
                            b.data = png;
                            u.covers.add(b.signedId);
                        }
                        break;
                    case "location":
                        u.longitude = f.getValue().getAsJsonArray().get(0).getAsDouble();
                        u.latitude = f.getValue().getAsJsonArray().get(1).getAsDouble();
                        break;
                    default:
                        u.profile.add(f.getKey(), f.getValue());
                }
            }
        }
    }

    private static byte[] png(Color top) throws IOException {
        BufferedImage img = new BufferedImage(360, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, top, 0, 480, top.darker().darker()));
        g.fillRect(0, 0, 360, 480);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    static String md5(byte[] data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whole years since a "Y-M-D" birthday (unpadded parts allowed); -1 when it does not parse. */
    static int age(String birthday) {
        try {
            String[] p = birthday.trim().split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return Period.between(born, LocalDate.now(ZoneOffset.UTC)).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
