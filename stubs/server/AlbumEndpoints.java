// Part of the stand-in for the app's backend (see BackendServer.java): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The backend stand-in's endpoints for the private album: VIP status, the three-file direct upload
 * (private original, preview, blurred public copy), album entries made from the three uploaded
 * files (VIP only), listing them newest first, and deleting one.
 */
final class AlbumEndpoints {
    static final int PAGE_SIZE = 20;

    /** One album entry: its signed id, type, duration (ms) and the keys of its three files. */
    private static final class Item {
        String signedId, mediaType, privateKey, previewKey, publicKey;
        int duration;
    }

    private static final Map<BackendServer, AlbumEndpoints> BY_SERVER = new WeakHashMap<>();   // for ChatEndpoints' unlock

    private final BackendServer s;
    private final Map<String, List<Item>> albums = new HashMap<>();   // user id -> entries, newest first

    private AlbumEndpoints(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        AlbumEndpoints a = new AlbumEndpoints(s);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, a);
        }
        s.get("v2/user_vip_status", true, a::vipStatus);
        s.post("v2/direct_uploads", true, a::directUploads);
        s.get("v2/albums", true, a::list);
        s.post("v2/albums", true, a::add);
        s.delete("v1/privphotos/{id}", true, a::remove);
    }

    /** "user_ids": comma-separated ids; each known one comes back with its VIP state. */
    private Object vipStatus(BackendServer.Req r) throws BackendServer.ApiError {
        JsonArray users = new JsonArray();
        for (String id : r.required("user_ids").split("\\s*,\\s*")) {
            if (s.store.user(id) != null) {
                JsonObject u = new JsonObject();
                u.addProperty("user_id", id);
                u.addProperty("vip", PaywallEndpoints.isVip(s, id));
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        return o;
    }

    /**
     * Body {private_attrs, preview_attrs, public_attrs}, each a blob as v1/direct_uploads takes it; the
     * reply's "data" holds private_file, preview_file, public_file, each v1/direct_uploads' reply.
     */
    private Object directUploads(BackendServer.Req r) throws BackendServer.ApiError {
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"private", "preview", "public"}) {
            JsonElement attrs = r.json == null ? null : r.json.get(kind + "_attrs");
            if (attrs == null || !attrs.isJsonObject()) {
                throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, kind + "_attrs is required");
            }
            BackendServer.Req one = new BackendServer.Req();
            one.user = r.user;
            one.base = r.base;
            one.json = new JsonObject();
            one.json.add("blob", attrs);
            data.add(kind + "_file", ((BackendServer.Raw) s.directUpload(one)).body);
        }
        JsonObject o = new JsonObject();
        o.addProperty("err", 0);
        o.addProperty("success", true);
        o.addProperty("msg", "success");
        o.add("data", data);
        return new BackendServer.Raw(o);
    }

    /** "page" from 1: {items: [entry, ...]}, newest first. */
    private Object list(BackendServer.Req r) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(r.param("page"))));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray items = new JsonArray();
        synchronized (this) {
            List<Item> all = albums.getOrDefault(r.user.id, new ArrayList<>());
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                items.add(json(all.get(i), r.base));
            }
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    /** JSON {private_key, preview_key, public_key, media_type, duration}: three files this user uploaded. */
    private Object add(BackendServer.Req r) throws BackendServer.ApiError {
        if (!PaywallEndpoints.isVip(s, r.user.id)) {
            throw new BackendServer.ApiError(BackendServer.INVALID, "The private album is for Premium members");
        }
        Item item = new Item();
        item.privateKey = uploaded(r, "private_key");
        item.previewKey = uploaded(r, "preview_key");
        item.publicKey = uploaded(r, "public_key");
        item.mediaType = "video".equals(Store.str(r.json, "media_type")) ? "video" : "image";
        item.duration = r.json.has("duration") ? r.json.get("duration").getAsInt() : 0;
        item.signedId = s.store.token(20);
        synchronized (this) {
            albums.computeIfAbsent(r.user.id, k -> new ArrayList<>()).add(0, item);
        }
        return json(item, r.base);
    }

    /** The key named in the body, when it is a file this user uploaded in full. */
    private String uploaded(BackendServer.Req r, String name) throws BackendServer.ApiError {
        String key = Store.str(r.json, name);
        Store.Blob b = key == null ? null : s.store.blobByKey(key);
        if (b == null || b.data == null || !r.user.id.equals(b.owner)) {
            throw new BackendServer.ApiError(BackendServer.INVALID, "A file has not finished uploading");
        }
        return key;
    }

    private Object remove(BackendServer.Req r) throws BackendServer.ApiError {
        String id = r.vars.get("id");
        synchronized (this) {
            List<Item> all = albums.getOrDefault(r.user.id, new ArrayList<>());
            if (!all.removeIf(i -> i.signedId.equals(id))) {
                throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "No such photo");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("signed_id", id);
        return o;
    }

    /** (ChatEndpoints) The private file's URL of the entry whose public file is at publicUrl, or null. */
    static String privateUrl(BackendServer s, String publicUrl) {
        AlbumEndpoints a;
        synchronized (BY_SERVER) {
            a = BY_SERVER.get(s);
        }
        synchronized (a) {
            for (List<Item> all : a.albums.values()) {
                for (Item i : all) {
                    if (publicUrl != null && publicUrl.endsWith("/files/" + i.publicKey)) {
                        return publicUrl.substring(0, publicUrl.length() - i.publicKey.length()) + i.privateKey;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject json(Item i, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("signed_id", i.signedId);
        o.addProperty("media_type", i.mediaType);
        o.addProperty("duration", i.duration);
        o.addProperty("private_url", base + "files/" + i.privateKey);
        o.addProperty("preview_url", base + "files/" + i.previewKey);
        o.addProperty("public_url", base + "files/" + i.publicKey);
        return o;
    }
}
