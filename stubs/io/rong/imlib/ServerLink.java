// Part of the stand-in for RongCloud IMLib (see RongIMClient.java): the link to the IM server. On
// this machine the IM server is the app's backend stand-in, at the address the app's HTTP layer
// uses (HttpConfig.getServer()): im/connect checks a token the backend issued (v1/imtoken),
// im/messages takes this device's sent messages and hands over the ones waiting for this user.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrafen.you.libs.http.HttpConfig;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * Carries private messages over plain HTTP calls to the configured server instead of RongCloud's
 * persistent connection. connect asks the server which user a token belongs to, relay posts each
 * sent private message as JSON, and polling fetches waiting messages every POLL_MS; all network
 * calls run in order on one background thread, and results go to the main thread. A content
 * travels as a Gson dump of its fields under an object name: RC:TxtMsg, RC:ImgMsg, a MessageTag
 * value or the class name. A received name with no registered class becomes an UnknownMessage.
 */
final class ServerLink {
    /** How often a connected client asks for new messages. */
    static final long POLL_MS = 2000;

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    // Uri fields travel as "media_url"; everything else of a content goes as its fields.
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == Uri.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();
    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private String pollingToken;

    ServerLink() {
        types.put("RC:TxtMsg", TextMessage.class);
        types.put("RC:ImgMsg", ImageMessage.class);
    }

    synchronized void register(Class<? extends MessageContent> type) {
        types.put(objectName(type), type);
    }

    static String objectName(Class<?> type) {
        if (type == TextMessage.class) {
            return "RC:TxtMsg";
        }
        if (type == ImageMessage.class) {
            return "RC:ImgMsg";
        }
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : type.getName();
    }

    /** Asks the server who the token belongs to; the reply (user id, or null for a refused token) comes on the main thread. */
    void connect(final String token, final ResultHandler<String> done) {
        io.execute(() -> {
            String userId = null;
            boolean reached = true;
            try {
                JsonObject reply = call("GET", "im/connect?token=" + URLEncoder.encode(token, "UTF-8"), null);
                if (reply.get("err").getAsInt() == 0) {
                    userId = reply.getAsJsonObject("items").get("user_id").getAsString();
                }
            } catch (Exception e) {
                reached = false;
            }
            final String id = userId;
            final boolean ok = reached;
            main().post(() -> done.handle(id, ok));
        });
    }

    interface ResultHandler<T> {
        void handle(T value, boolean reached);
    }

    /** Fetches now and then every POLL_MS while this token stays the connected one. */
    void startPolling(final String token) {
        synchronized (this) {
            pollingToken = token;
        }
        poll(token);
    }

    private void poll(final String token) {
        synchronized (this) {
            if (!token.equals(pollingToken)) {
                return;
            }
        }
        io.execute(() -> {
            try {
                JsonObject reply = call("GET", "im/messages?token=" + URLEncoder.encode(token, "UTF-8"), null);
                if (reply.get("err").getAsInt() == 0) {
                    for (JsonElement e : reply.getAsJsonObject("items").getAsJsonArray("messages")) {
                        final Message m = decode(e.getAsJsonObject());
                        main().post(() -> {
                            // A message fetched under a token that is no longer the client's is
                            // dropped, so after switching users a late poll result cannot reach
                            // the new user.
                            if (token.equals(RongIMClient.getInstance().getToken())) {
                                RongIMClient.getInstance().injectReceivedMessage(m);
                            }
                        });
                    }
                }
            } catch (Exception ignored) {
                // The server is out of reach: try again at the next turn.
            }
            main().postDelayed(() -> poll(token), POLL_MS);
        });
    }

    synchronized void stopPolling() {
        pollingToken = null;
    }

    /** Hands a sent message to the server for the other side. */
    void relay(final String token, Message message) {
        // Group, chatroom and every other conversation type are dropped here without an error, and
        // decode marks every received message as private.
        if (token == null || message.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        final JsonObject o = encode(message);
        io.execute(() -> {
            try {
                call("POST", "im/messages?token=" + URLEncoder.encode(token, "UTF-8"), o.toString());
            } catch (Exception ignored) {
                // Lost: the stand-in keeps no outbox.
            }
        });
    }

    private JsonObject encode(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", m.getUId());
        o.addProperty("to", m.getTargetId());
        o.addProperty("object_name", objectName(m.getContent().getClass()));
        o.add("content", gson.toJsonTree(m.getContent()));
        if (m.getContent() instanceof MediaMessageContent && ((MediaMessageContent) m.getContent()).getMediaUrl() != null) {
            o.addProperty("media_url", ((MediaMessageContent) m.getContent()).getMediaUrl().toString());
        }
        if (m.getExpansion() != null) {
            o.add("expansion", gson.toJsonTree(m.getExpansion()));
        }
        o.addProperty("sent_time", m.getSentTime());
        return o;
    }

    private Message decode(JsonObject o) {
        Class<? extends MessageContent> type;
        synchronized (this) {
            type = types.get(o.get("object_name").getAsString());
        }
        MessageContent content = type == null ? new io.rong.message.UnknownMessage() : gson.fromJson(o.get("content"), type);
        if (content instanceof MediaMessageContent && o.has("media_url")) {
            ((MediaMessageContent) content).setMediaUrl(Uri.parse(o.get("media_url").getAsString()));
        }
        Message m = Message.obtain(o.get("from").getAsString(), Conversation.ConversationType.PRIVATE, content);
        m.setUId(o.get("uid").getAsString());
        m.setSenderUserId(o.get("from").getAsString());
        m.setSentTime(o.get("sent_time").getAsLong());
        if (o.has("expansion")) {
            HashMap<String, String> expansion = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("expansion").entrySet()) {
                expansion.put(e.getKey(), e.getValue().getAsString());
            }
            m.setCanIncludeExpansion(true);
            m.setExpansion(expansion);
        }
        return m;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static JsonObject call(String method, String path, String json) throws Exception {
        String server = HttpConfig.getInstance().getServer();
        if (TextUtils.isEmpty(server)) {
            throw new IllegalStateException("no server");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
        }
    }
}
