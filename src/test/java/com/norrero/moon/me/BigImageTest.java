/*
 * Opens BigImageActivity as a chat does, with comeFromMessage, the current position, the target id
 * and the media list as Gson JSON. It then checks what reaches the private conversation with user
 * "1". A photo is sent from the viewer's send button as a PrivateImageMessage. A video is first
 * opened in the player activity, whose send button sends a VideoMediaMessage. Both tests read the
 * history through RongIMClient and check the direction, the public URL and the expansion fields.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galrafen.you.libs.bean.MediaBean;
import com.google.gson.Gson;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.PrivateImageMessage;
import io.rong.imkit.VideoMediaMessage;
import io.rong.imkit.activity.VVCLongNearActivity;
import io.rong.imkit.conversation.TTrueActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The big image viewer (/me/bigimage_activity) opened from a chat, against the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest extends BackendTest {
    @Test
    public void fromAChatTheViewerSendsThePhotoAsAPrivateImageMessage() throws Exception {
        signIn(register("5555090201", "male", "female"));
        // The three URLs are kept distinct so the asserts can tell which one each step used.
        MediaBean photo = new MediaBean();   // an album photo, as the chat's album strip hands it over
        photo.setSigned_id("album-photo-1");
        photo.setMedia_type("image");
        photo.setPreview_url(base + "files/preview-1");
        photo.setPublic_url(base + "files/public-1");
        photo.setPrivate_url(base + "files/private-1");
        // The list goes in as Gson JSON, which the viewer parses back into MediaBean objects.
        Intent intent = new Intent()
                .putExtra("comeFromMessage", true)
                .putExtra("currentPosition", 0)
                .putExtra("mTargetId", "1")
                .putExtra("urls", new Gson().toJson(Collections.singletonList(photo)));
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();

        tap(viewer.findViewById(io.rong.imkit.R.id.ll_send_btn));
        // The viewer is finishing right after the tap with no wait, so the send is done within the
        // tap.
        assertTrue(viewer.isFinishing());
        List<Message> sent = new ArrayList<>();
        // -1 and 10 fetch the latest ten messages. All of them are collected, so the
        // single-message assert also proves nothing else was sent.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "1", -1, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                sent.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        assertEquals(1, sent.size());
        assertEquals(Message.MessageDirection.SEND, sent.get(0).getMessageDirection());
        // The message carries the public URL, not the preview or private one.
        assertEquals(base + "files/public-1", ((PrivateImageMessage) sent.get(0).getContent()).getRemoteUri().toString());
        // The sent media message has "1" under "state" in its expansion.
        assertEquals("1", sent.get(0).getExpansion().get("state"));
    }

    @Test
    public void aVideoInTheViewerPlaysAndIsSentFromThePlayerAsAPrivateVideo() throws Exception {
        String token = register("5555090202", "male", "female");
        call("POST", "v1/followings", token, "id=1", null);   // matched with Emma
        signIn(token);
        Intent chatIntent = new Intent().putExtra("targetId", "1").putExtra("ConversationType", "private");
        // The chat screen is set up before the viewer because, per the send tap below, the chat is
        // what sends the video.
        Robolectric.buildActivity(TTrueActivity.class, chatIntent).setup();
        MediaBean video = new MediaBean();   // an album video, as the chat's album strip hands it over
        video.setSigned_id("album-video-1");
        video.setMedia_type("video");
        video.setDuration(15000);
        video.setPreview_url(base + "files/preview-2");
        video.setPublic_url(base + "files/public-2");
        video.setPrivate_url(base + "files/private-2");
        Intent intent = new Intent()
                .putExtra("comeFromMessage", true)
                .putExtra("currentPosition", 0)
                .putExtra("mTargetId", "1")
                .putExtra("urls", new Gson().toJson(Collections.singletonList(video)));
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        // Drains every intent started so far, so nextScreen after the tap sees only the player's
        // intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }

        tap(viewer.findViewById(com.flipped.gobump.R.id.iv_videoplay));
        Intent play = nextScreen(BigImageActivity.class);
        assertEquals(VVCLongNearActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the private URL as video_path, while the sent message carries the public
        // URL.
        assertEquals(base + "files/private-2", play.getStringExtra("video_path"));
        VVCLongNearActivity player = Robolectric.buildActivity(VVCLongNearActivity.class, play).setup().get();
        tap(player.findViewById(io.rong.imkit.R.id.tv_send));   // the chat sends it as a private video
        assertTrue(player.isFinishing());
        List<Message> sent = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "1", -1, 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (Message m : messages) {
                    // Only video messages are kept, so other messages in the conversation do not
                    // affect the count.
                    if (m.getContent() instanceof VideoMediaMessage) {
                        sent.add(m);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        assertEquals(1, sent.size());
        assertEquals(Message.MessageDirection.SEND, sent.get(0).getMessageDirection());
        assertEquals(base + "files/public-2", ((VideoMediaMessage) sent.get(0).getContent()).getRemoteUri().toString());
        assertEquals("1", sent.get(0).getExpansion().get("state"));
        // The duration 15000 set on the bean is carried as the text "15000" under "videotime".
        assertEquals("15000", sent.get(0).getExpansion().get("videotime"));
    }
}
