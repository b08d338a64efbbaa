package com.norrero.moon.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;

/** The main screen's tab badges: likes waiting (v1/notifications/stats) and unread chats (the IM stand-in). */
@RunWith(RobolectricTestRunner.class)
public class TabBadgesTest extends BackendTest {
    @Test
    public void aNewLikeAndAnUnreadMatchMessageShowOnTheLikesAndChatTabs() throws Exception {
        String token = register("5557003001", "male", "female");
        String fan = register("5557003002", "female", "male");
        call("POST", "v1/followings", fan, "id=" + userId(token), null);   // a like waiting on the likes tab
        call("POST", "v1/followings", token, "id=1", null);   // Emma likes back: her match message waits in the chats
        signIn(token);
        RongIMClient.getInstance().logout();
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();

        TextView likes = main.findViewById(R.id.rc_wlm_unread_count), chats = main.findViewById(R.id.rc_conversation_unread_count);
        waitFor(() -> likes.getVisibility() == View.VISIBLE && "1".contentEquals(likes.getText()));
        waitFor(() -> chats.getVisibility() == View.VISIBLE && "1".contentEquals(chats.getText()));
    }
}
