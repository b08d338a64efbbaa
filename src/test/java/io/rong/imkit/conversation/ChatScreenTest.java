package io.rong.imkit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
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
        waitFor(() -> RongIMClient.getInstance().isConnected());
        RouteUtils.routeToConversationActivity(main, Conversation.ConversationType.PRIVATE, "1");
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, nextScreen(SFChangedActivity.class)).setup().get();
        TextView name = chat.findViewById(R.id.tv_msg_name);
        waitFor(() -> chat.findViewById(R.id.fl_click).getVisibility() == View.GONE);   // v1/verify_conversation let the chat open
        waitFor(() -> "Emma".contentEquals(name.getText()));   // the header from v1/users/{id}

        ((EditText) chat.findViewById(R.id.edit_btn)).setText("Hi Emma");
        tap(chat.findViewById(R.id.input_panel_send_btn));
        waitFor(() -> texts(me) == 1);
        JsonObject sent = lastText(me);
        assertEquals("Hi Emma", sent.getAsJsonObject("content").get("content").getAsString());
        final Conversation[] listed = {null};
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                listed[0] = list.get(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.PRIVATE);
        assertEquals("1", listed[0].getTargetId());
        assertEquals("Hi Emma", ((TextMessage) listed[0].getLatestMessage()).getContent());
        assertEquals(sent.get("sent_time").getAsLong(), listed[0].getSentTime());
    }

    @Test
    public void aChatBeforeAnyMatchAsksForPremium() throws Exception {
        String token = register("5554200002", "male", "female");
        String other = register("5554200003", "female", "male");
        signIn(token);
        Intent intent = new Intent().putExtra("targetId", userId(other)).putExtra("ConversationType", "private");
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.flipped.gobump.R.id.rv_price) != null);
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
        assertEquals("1", profile.getStringExtra("uid"));
    }

    private static int texts(String userId) {
        int n = 0;
        for (JsonObject m : ChatEndpoints.messages(server, userId, "1")) {
            n += "RC:TxtMsg".equals(m.get("object_name").getAsString()) ? 1 : 0;
        }
        return n;
    }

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
