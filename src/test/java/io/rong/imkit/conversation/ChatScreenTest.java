package io.rong.imkit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galrafen.you.libs.widget.PQJChild;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.UserDetailActivity;
import com.norrero.moon.me.BigImageActivity;
import com.norrero.moon.me.PrivatePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import io.rong.imkit.R;
import io.rong.imkit.activity.VInfoActivity;
import io.rong.imkit.conversation.messgelist.provider.PrivatePhotoTest;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import server.ChatEndpoints;

/** The chat screen against the backend stand-in and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends BackendTest {
    @Test
    public void aTextSentInTheChatReachesTheOtherSideAndHeadsTheList() throws Exception {
        String token = register("5554200001", "male", "female");
        String me = userId(token);
        call("POST", "v1/followings", token, "id=1", null);   // matched with Emma
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        // The main screen is built and the test waits for the IM client to connect before routing,
        // so the message sent later goes through a connected client.
        waitFor(() -> RongIMClient.getInstance().isConnected());
        RouteUtils.routeToConversationActivity(main, Conversation.ConversationType.PRIVATE, "1");
        // The route only starts an intent from the main screen, and that intent is then used to
        // build the chat activity.
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, nextScreen(SFChangedActivity.class)).setup().get();
        TextView name = chat.findViewById(R.id.tv_msg_name);
        // fl_click covers the chat until the verify_conversation answer lets it open; GONE means
        // the chat is usable.
        waitFor(() -> chat.findViewById(R.id.fl_click).getVisibility() == View.GONE);   // v1/verify_conversation let the chat open
        waitFor(() -> "Emma".contentEquals(name.getText()));   // the header from v1/users/{id}

        ((EditText) chat.findViewById(R.id.edit_btn)).setText("Hi Emma");
        tap(chat.findViewById(R.id.input_panel_send_btn));
        // Only RC:TxtMsg entries are counted, so other message kinds in the same conversation
        // cannot satisfy the wait.
        waitFor(() -> texts(me) == 1);
        JsonObject sent = lastText(me);
        assertEquals("Hi Emma", sent.getAsJsonObject("content").get("content").getAsString());
        // A one-element array lets the anonymous callback store its result. The asserts read it
        // right after the call, so they rely on onSuccess having run before getConversationList
        // returns.
        final Conversation[] listed = {null};
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                // The first conversation in the list is taken as the one that heads it.
                listed[0] = list.get(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.PRIVATE);
        assertEquals("1", listed[0].getTargetId());
        assertEquals("Hi Emma", ((TextMessage) listed[0].getLatestMessage()).getContent());
        // The local conversation must carry the same sent time the server recorded for the
        // message.
        assertEquals(sent.get("sent_time").getAsLong(), listed[0].getSentTime());
    }

    @Test
    public void aChatBeforeAnyMatchAsksForPremium() throws Exception {
        String token = register("5554200002", "male", "female");
        // The second user is registered but never followed, so the two are not matched.
        String other = register("5554200003", "female", "male");
        signIn(token);
        // The chat reads its target from the targetId extra and its kind from the ConversationType
        // extra.
        Intent intent = new Intent().putExtra("targetId", userId(other)).putExtra("ConversationType", "private");
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, intent).setup().get();
        // The wait succeeds once a showing dialog contains the rv_price list, that is, the premium
        // offer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.flipped.gobump.R.id.rv_price) != null);
        // fl_click stays visible, so the chat stays blocked behind the offer.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_click).getVisibility());   // the chat stays covered
    }

    @Test
    public void theAvatarInTheHeaderOpensTheProfile() throws Exception {
        String token = register("5554200004", "male", "female");
        call("POST", "v1/followings", token, "id=1", null);
        signIn(token);
        Intent intent = new Intent().putExtra("targetId", "1").putExtra("ConversationType", "private");
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, intent).setup().get();
        waitFor(() -> "Emma".contentEquals(((TextView) chat.findViewById(R.id.tv_msg_name)).getText()));
        tap(chat.findViewById(R.id.si_msg_head));
        Intent profile = nextScreen(TTrueActivity.class);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the chat partner's id as the uid extra.
        assertEquals("1", profile.getStringExtra("uid"));
    }

    @Test
    public void theAlbumStripShowsTheUsersAlbumAndItsEntryOpensTheAlbumForThisChat() throws Exception {
        String token = register("5554200005", "male", "female");
        call("POST", "v1/followings", token, "id=1", null);
        signIn(token);
        // A bare host activity is built only to show the premium dialog that buyInPaywall needs.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PQJChild.showPremiumDialog(host, "", 0, new PQJChild.FFGTransformationActivity() {
            @Override
            public void onPaySuccess() {
            }
        }, null, "");
        PrivatePhotoTest.buyInPaywall(userId(token));   // only a Premium member keeps a private album
        JsonObject photo = PrivatePhotoTest.albumPhoto(token);
        Intent intent = new Intent().putExtra("targetId", "1").putExtra("ConversationType", "private");
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, intent).setup().get();
        RecyclerView strip = chat.findViewById(R.id.rc_ext_album_list);
        // One child that has iv_msg_pic marks an album photo row rather than the empty-state view.
        waitFor(() -> strip.getChildCount() == 1 && strip.getChildAt(0).findViewById(R.id.iv_msg_pic) != null);   // the photo, not the empty view
        // Each getNextStartedActivity call removes one started intent, so the loop empties the
        // queue and the next read returns only the tap's intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }

        tap(strip.getChildAt(0));   // the photo opens the viewer that sends it to Emma
        Intent viewer = nextScreen(TTrueActivity.class);
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("1", viewer.getStringExtra("mTargetId"));
        // The viewer receives the private (unblurred) URL of the album photo.
        assertTrue(viewer.getStringExtra("urls").contains(photo.get("private_url").getAsString()));
        tap(chat.findViewById(R.id.rc_ext_album));
        Intent album = nextScreen(TTrueActivity.class);
        assertEquals(PrivatePhotoActivity.class.getName(), album.getComponent().getClassName());
        // comeFromMessage and mTargetId tell the album screen that it was opened from this chat
        // with user 1.
        assertTrue(album.getBooleanExtra("comeFromMessage", false));
        assertEquals("1", album.getStringExtra("mTargetId"));
    }

    @Test
    public void aGalleryPickIsSentAsAnImageMessageThatOpensInTheAppsPicturePager() throws Exception {
        String token = register("5554200006", "male", "female");
        String me = userId(token);
        call("POST", "v1/followings", token, "id=1", null);
        signIn(token);
        Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup();
        waitFor(() -> RongIMClient.getInstance().isConnected());
        Intent intent = new Intent().putExtra("targetId", "1").putExtra("ConversationType", "private");
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, intent).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }

        tap(chat.findViewById(R.id.rc_ext_gallery));
        Intent picker = nextScreen(TTrueActivity.class);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.getComponent().getClassName());
        File file = File.createTempFile("pick", ".png");
        // A plain 40 by 60 PNG stands in for the picked image.
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", file);
        LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.getPath());
        // The picker activity is not run; its result is delivered to the chat, packed by
        // PictureSelector.putIntentResult, as a finished pick would return it.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Matching media_url against the temp file's unique name ties the server's image message
        // to this pick.
        waitFor(() -> ChatEndpoints.messages(server, me, "1").stream().anyMatch(m -> "RC:ImgMsg".equals(m.get("object_name").getAsString())
                && m.get("media_url").getAsString().endsWith(file.getName())));

        // The first child of the conversation fragment's root view is taken as the message list.
        RecyclerView messages = (RecyclerView) ((ViewGroup) chat.mConversationFragment.getView()).getChildAt(0);
        View[] image = {null};
        // The assignment inside the condition keeps the last row read, and the wait ends once that
        // row is itself an ImageView.
        waitFor(() -> (image[0] = messages.getChildAt(messages.getChildCount() - 1)) instanceof ImageView);
        assertTrue(((ImageView) image[0]).getDrawable() != null);   // the picture shows in the chat
        tap(image[0]);
        Intent open = nextScreen(TTrueActivity.class);
        assertEquals(VInfoActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(((Message) open.getParcelableExtra("message")).getContent() instanceof ImageMessage);
        VInfoActivity pager = Robolectric.buildActivity(VInfoActivity.class, open).setup().get();
        // The picture pager opens on exactly one page, the sent image.
        assertEquals(1, ((ViewPager2) pager.findViewById(R.id.viewpager)).getAdapter().getItemCount());
    }

    /**
     * Counts the text messages the server holds between the user and user 1; gives 0 when there
     * are none.
     */
    private static int texts(String userId) {
        int n = 0;
        for (JsonObject m : ChatEndpoints.messages(server, userId, "1")) {
            n += "RC:TxtMsg".equals(m.get("object_name").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the last text message in the server's list order, or null when there is none.
     */
    private static JsonObject lastText(String userId) {
        JsonObject last = null;
        for (JsonObject m : ChatEndpoints.messages(server, userId, "1")) {
            if ("RC:TxtMsg".equals(m.get("object_name").getAsString())) {
                last = m;
            }
        }
        return last;
    }
}
