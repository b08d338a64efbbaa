package io.rong.imkit.conversation.messgelist.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.galrafen.you.libs.widget.PQJChild;
import com.google.gson.JsonObject;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.me.BigImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import io.rong.imkit.R;
import io.rong.imkit.conversation.TTrueActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import server.PaywallEndpoints;

/** A private photo the other side sent, as the chat shows it (PrivateImageMessageItemProvider). */
@RunWith(RobolectricTestRunner.class)
public class PrivatePhotoTest extends BackendTest {
    @Test
    public void aPrivatePhotoOpensOnlyOncePremiumIsBought() throws Exception {
        String token = register("5554300001", "male", "female");
        String other = register("5554300002", "female", "male");
        String me = userId(token), her = userId(other);
        call("POST", "v1/followings", token, "id=" + her, null);
        // Follows in both directions make the two users a match, which lets the chat open.
        call("POST", "v1/followings", other, "id=" + me, null);   // matched
        signIn(other);   // she buys Premium in the app, as the private album asks of her
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Showing the premium dialog on a bare host gives buyInPaywall a paywall to buy in.
        PQJChild.showPremiumDialog(host, "", 0, new PQJChild.FFGTransformationActivity() {
            @Override
            public void onPaySuccess() {
            }
        }, null, "");
        buyInPaywall(her);
        JsonObject photo = albumPhoto(other);
        String uid = UUID.randomUUID().toString();
        // The message carries the blurred public copy as its media URL and starts with expansion
        // state "1".
        sendPrivateMedia(other, me, uid, "app:PrivateImgMsg", photo.get("public_url").getAsString(), "1");

        signIn(token);
        TTrueActivity chat = openChat(her, uid);
        // The tap shows the paywall, and buyInPaywall then waits for it and buys.
        tap(photoItem(chat));   // without Premium: the paywall, and the photo stays locked
        buyInPaywall(me);
        // Buying alone does not change the message; its state is still "1" until the photo is
        // tapped again.
        assertEquals("1", find(uid).getExpansion().get("state"));

        // The loop drains intents started earlier, so the next read belongs to the second tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }
        tap(photoItem(chat));   // now a VIP: unlocked, and the viewer opens on the private file
        Intent viewer = nextScreen();
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("urls").contains(photo.get("private_url").getAsString()));
        // After the unlocked view opens, the message's state moves to "2".
        waitFor(() -> "2".equals(find(uid).getExpansion().get("state")));
    }

    @Test
    public void aPrivateVideoThatCameWithoutItsStateIsTappedWithoutHarm() throws Exception {
        String token = register("5554300003", "male", "female");
        String other = register("5554300004", "female", "male");
        String me = userId(token), her = userId(other);
        call("POST", "v1/followings", token, "id=" + her, null);
        call("POST", "v1/followings", other, "id=" + me, null);   // matched
        String uid = UUID.randomUUID().toString();
        // With no state, the message is sent without any expansion object.
        sendPrivateMedia(other, me, uid, "app:PrivateVideoMsg", base + "files/video.jpg", null);

        signIn(token);
        TTrueActivity chat = openChat(her, uid);
        tap(photoItem(chat));
        // The tap must leave the chat open rather than finishing it.
        assertFalse(chat.isFinishing());
    }

    /** Buys a plan in the paywall that shows, with the billing stand-in answering paid. */
    public static void buyInPaywall(String userId) throws Exception {
        // The wait ends only once a paywall is showing with its plans loaded, so the purchase
        // buttons exist.
        waitFor(() -> paywall() != null);
        Dialog paywall = paywall();
        PaidBillingForTests.paid();
        try {
            // The agreement box is ticked before bt_left buys; the wait then polls the backend
            // until the user is a VIP.
            tap(paywall.findViewById(com.flipped.gobump.R.id.iv_more));   // the agreement box
            tap(paywall.findViewById(com.flipped.gobump.R.id.bt_left));
            waitFor(() -> PaywallEndpoints.isVip(server, userId));
        } finally {
            PaidBillingForTests.unpaid();
        }
    }

    /** The showing paywall once v2/premiums filled its plans, or null. */
    private static Dialog paywall() {
        // Dialogs shown earlier may be closed, so each one is checked for isShowing and for a plan
        // list with at least one item; the first match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            RecyclerView plans = d.findViewById(com.flipped.gobump.R.id.rv_price);
            if (d.isShowing() && plans != null && plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0) {
                return d;
            }
        }
        return null;
    }

    /** A photo in the user's private album, uploaded as the album does (original, preview, blurred public copy). */
    public static JsonObject albumPhoto(String token) throws Exception {
        JsonObject attrs = new JsonObject();
        // Each of the three files is the text of its kind plus " photo"; "private photo" is 13
        // bytes.
        byte[][] files = new byte[3][];
        String[] kinds = {"private", "preview", "public"};
        for (int i = 0; i < 3; i++) {
            files[i] = (kinds[i] + " photo").getBytes(StandardCharsets.UTF_8);
            JsonObject blob = new JsonObject();
            blob.addProperty("filename", kinds[i] + ".jpg");
            blob.addProperty("byte_size", files[i].length);
            blob.addProperty("content_type", "image/jpeg");
            // The checksum is the Base64 of the file's MD5 digest, sent with the name, size and
            // type for each kind.
            blob.addProperty("checksum", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(files[i])));
            attrs.add(kinds[i] + "_attrs", blob);
        }
        // The response holds, for each kind, a file entry with an upload URL and a key.
        JsonObject data = call("POST", "v2/direct_uploads", token, null, attrs.toString()).getAsJsonObject("data");
        JsonObject keys = new JsonObject();
        for (int i = 0; i < 3; i++) {
            JsonObject file = data.getAsJsonObject(kinds[i] + "_file");
            // Each file's bytes are sent by PUT to its own upload URL, and a 200 reply is required
            // before its key is recorded.
            HttpURLConnection put = (HttpURLConnection) new URL(file.getAsJsonObject("direct_upload").get("url").getAsString()).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            put.getOutputStream().write(files[i]);
            assertEquals(200, put.getResponseCode());
            keys.addProperty(kinds[i] + "_key", file.get("key").getAsString());
        }
        keys.addProperty("media_type", "image");
        // The album is created from the three keys; the returned items carry the private_url and
        // public_url the tests read.
        return call("POST", "v2/albums", token, null, keys.toString()).getAsJsonObject("items");
    }

    /** The other side's client sends a private photo or video through the IM server, with its state when one is given. */
    private static void sendPrivateMedia(String senderToken, String to, String uid, String objectName, String publicUrl, String state) throws Exception {
        // The sender's IM token comes from v1/imtoken and is passed as a query parameter, so the
        // message is posted as her.
        String imToken = call("GET", "v1/imtoken", senderToken, null, null).getAsJsonObject("items").get("token").getAsString();
        JsonObject msg = new JsonObject();
        msg.addProperty("uid", uid);
        msg.addProperty("to", to);
        msg.addProperty("object_name", objectName);
        msg.add("content", new JsonObject());
        msg.addProperty("media_url", publicUrl);
        if (state != null) {
            JsonObject expansion = new JsonObject();
            expansion.addProperty("state", state);
            msg.add("expansion", expansion);
        }
        msg.addProperty("sent_time", System.currentTimeMillis());
        assertEquals(0, call("POST", "im/messages?token=" + imToken, null, null, msg.toString()).get("err").getAsInt());
    }

    /** Opens the main screen as the signed-in user, waits for the message and opens the chat with her once it may continue. */
    private static TTrueActivity openChat(String her, String uid) throws InterruptedException {
        // Building the main screen lets the IM side receive messages, and the wait ends once the
        // message with this uid is stored locally.
        Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup();
        waitFor(() -> find(uid) != null);
        Intent intent = new Intent().putExtra("targetId", her).putExtra("ConversationType", "private");
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, intent).setup().get();
        // The chat is returned only after fl_click is gone, so taps reach the message list.
        waitFor(() -> chat.findViewById(R.id.fl_click).getVisibility() == View.GONE);
        return chat;
    }

    /**
     * The result is read right after the call and is null when the message has not arrived, which
     * lets waitFor poll it.
     */
    private static Message find(String uid) {
        final Message[] found = {null};
        RongIMClient.getInstance().getMessageByUid(uid, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message m) {
                found[0] = m;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        return found[0];
    }

    private static View photoItem(TTrueActivity chat) throws InterruptedException {
        final View[] item = {null};
        // The assignment in the condition keeps the found row and retries until the chat's content
        // view holds one.
        waitFor(() -> (item[0] = search(chat.findViewById(android.R.id.content))) != null);
        return item[0];
    }

    /** The list row holding the photo view of the private photo item. */
    private static View search(View v) {
        // The search runs depth first. A RecyclerView is searched only through its direct rows and
        // is never descended into, and the first row that holds rc_shape_image wins.
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (rv.getChildAt(i).findViewById(R.id.rc_shape_image) != null) {
                    return rv.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = search(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
