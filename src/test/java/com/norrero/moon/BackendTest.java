package com.norrero.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galrafen.you.libs.http.HttpConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.main.YMSelectageInsertActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util2.PrefsProxy;
import core.AppConfig;
import server.BackendServer;

/**
 * Base of the tests that run the app against the backend stand-in: a fresh stand-in per test class on a free
 * port, a fresh process per test, and the steps a person (or the other side of a match) takes.
 */
public abstract class BackendTest {
    protected static BackendServer server;
    protected static String base;

    @BeforeClass
    public static void startBackend() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = BackendServer.start(port);
        base = "http://127.0.0.1:" + port + "/";
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        TestProcess.reset();
        HttpConfig.getInstance().setServer(base);
    }

    // ---- the app's side ----

    /** Gives the app a signed-in token, as a sign-in stores it. */
    public static void signIn(String token) {
        PrefsProxy.getStore().putString("token", token);
        AppConfig.token = token;
    }

    /** Runs the main looper until the condition holds (the replies arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper until the app starts a screen other than {@code from}; null when none starts. */
    public static Intent nextScreen(Class<?> from) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && (from == null || !intent.getComponent().getClassName().equals(from.getName()))) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Runs the main looper until the app starts any screen; null when none starts. */
    public static Intent nextScreen() throws InterruptedException {
        return nextScreen(null);
    }

    /** Taps a view as a person would: not within the app's repeated-tap window of the last tap. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (view.isEnabled()) {   // a disabled view ignores touches
            view.performClick();
        }
    }

    /**
     * Signs the number in as a phone sign-in leaves it (access and refresh tokens stored), starts the launcher and
     * returns the main screen's intent that it sends.
     */
    public static Intent mainScreenThroughLauncher(String number) throws Exception {
        call("POST", "v1/verifycodes", null, "phone=1" + number + "&purpose=auth", null);
        JsonObject session = call("POST", "v1/auth/phone", null, "phone=1" + number + "&code=" + server.issuedCode("1" + number), null).getAsJsonObject("items");
        signIn(session.get("access_token").getAsString());
        PrefsProxy.getStore().putString("fresh_token", session.get("refresh_token").getAsString());
        Robolectric.buildActivity(YMSelectageInsertActivity.class).setup();
        Intent next = nextScreen(YMSelectageInsertActivity.class);
        assertEquals(SFChangedActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    // ---- the stand-in's own endpoints, over HTTP ----

    /** Signs a new phone number in and registers it with one photo; returns the access token. */
    public static String register(String number, String gender, String seeks) throws Exception {
        call("POST", "v1/verifycodes", null, "phone=1" + number + "&purpose=auth", null);
        String token = call("POST", "v1/auth/phone", null, "phone=1" + number + "&code=" + server.issuedCode("1" + number), null)
                .getAsJsonObject("items").get("access_token").getAsString();
        byte[] photo = ("photo of " + number).getBytes(StandardCharsets.UTF_8);
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(photo));
        JsonObject blob = new JsonObject();
        blob.addProperty("filename", "me.jpg");
        blob.addProperty("byte_size", photo.length);
        blob.addProperty("content_type", "image/jpeg");
        blob.addProperty("checksum", md5);
        JsonObject upload = new JsonObject();
        upload.add("blob", blob);
        JsonObject direct = call("POST", "v1/direct_uploads", token, null, upload.toString());
        HttpURLConnection put = (HttpURLConnection) new URL(direct.getAsJsonObject("direct_upload").get("url").getAsString()).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(photo);
        assertEquals(200, put.getResponseCode());
        JsonObject body = new JsonObject();
        body.addProperty("nick_name", "Tester" + number.substring(6));
        body.addProperty("gender", gender);
        body.addProperty("sexuality", seeks);
        body.addProperty("birthday", "1996-5-20");
        JsonArray covers = new JsonArray();
        covers.add(direct.get("signed_id").getAsString());
        body.add("covers", covers);
        JsonObject reply = call("POST", "v1/registrations", token, null, body.toString());
        assertEquals(0, reply.get("err").getAsInt());
        return token;
    }

    public static String userId(String token) throws Exception {
        return call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("id").getAsString();
    }

    /** One request to the stand-in, with a form or a JSON body (or neither); returns the reply. */
    public static JsonObject call(String method, String path, String token, String form, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (form != null || json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", form != null ? "application/x-www-form-urlencoded" : "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write((form != null ? form : json).getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return JsonParser.parseString(b.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
