package app.chat.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.flipped.gobump.R;
import com.galrafen.you.libs.http.HttpConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.MatchedActivity;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;

import com.norrero.moon.TestProcess;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.AppConfig;
import app.util2.PrefsProxy;
import server.BackendServer;

/** The main screen's match cards against the backend stand-in: like, mutual match, pass, quota. */
@RunWith(RobolectricTestRunner.class)
public class MatchCardsTest {
    private static final int PORT = 8775;   // not the app's 8765, so other test runs can hold that one
    private static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(PORT);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        TestProcess.reset();
        HttpConfig.getInstance().setServer(BASE);
    }

    @Test
    public void likingSomeoneWhoLikesBackOpensTheMatchedScreen() throws Exception {
        signIn(register("5550105001", "male", "female"));
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = waitForCards(main);
        assertEquals("Emma", topName(cards));   // the seed user who likes everyone back

        tap(main.findViewById(R.id.out_swipe_right));
        Intent next = nextScreen();
        assertNotNull(next);
        assertEquals(MatchedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("uid"));
    }

    @Test
    public void aPassedCardGoesAndIsNotOfferedAgain() throws Exception {
        String token = register("5550105002", "male", "female");
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = waitForCards(main);
        assertEquals("Emma", topName(cards));

        tap(main.findViewById(R.id.out_swipe_left));
        waitFor(() -> !"Emma".equals(topName(cards)));
        Thread.sleep(200);   // the pass reaches the stand-in
        assertFalse(discoveredNames(token).contains("Emma"));
        assertTrue(discoveredNames(token).contains("Olivia"));
    }

    @Test
    public void runningOutOfLikesShowsTheLimitDialog() throws Exception {
        String token = register("5550105003", "male", "female");
        // 19 of the 20 daily likes go on other users first (not the sex this user seeks)
        for (int i = 0; i < 19; i++) {
            String other = register("55501060" + String.format("%02d", i), "male", "male");
            call("POST", "v1/followings", token, "id=" + userId(other), null);
        }
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = waitForCards(main);

        tap(main.findViewById(R.id.out_swipe_right));   // the last like
        waitFor(() -> !"Emma".equals(topName(cards)));
        tap(main.findViewById(R.id.out_swipe_right));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
    }

    // ---- the app's side ----

    private static void signIn(String token) {
        PrefsProxy.getStore().putString("token", token);
        AppConfig.token = token;
    }

    private static SwipeFlingAdapterView waitForCards(SFChangedActivity main) throws InterruptedException {
        SwipeFlingAdapterView cards = main.findViewById(R.id.swipe_view);
        waitFor(() -> cards != null && cards.getVisibility() == View.VISIBLE && topName(cards) != null);
        return cards;
    }

    private static String topName(SwipeFlingAdapterView cards) {
        Object top = cards.getAdapter() == null || cards.getAdapter().getCount() == 0 ? null : cards.getAdapter().getItem(0);
        return top == null ? null : ((com.norrero.moon.match.model.MatchUser) top).getNick_name();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent nextScreen() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && !intent.getComponent().getClassName().equals(SFChangedActivity.class.getName())) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    // ---- the stand-in's own endpoints, over HTTP ----

    /** Signs a new phone number in and registers it with one photo; returns the access token. */
    private static String register(String number, String gender, String seeks) throws Exception {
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

    private static String userId(String token) throws Exception {
        return call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("id").getAsString();
    }

    private static List<String> discoveredNames(String token) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement e : call("GET", "v1/discovers", token, null, null).getAsJsonObject("items").getAsJsonArray("items")) {
            names.add(e.getAsJsonObject().get("nick_name").getAsString());
        }
        return names;
    }

    private static JsonObject call(String method, String path, String token, String form, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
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
