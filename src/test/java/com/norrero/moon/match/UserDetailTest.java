/*
 * Drives UserDetailActivity under Robolectric against the test backend and checks each action by
 * querying the server afterwards, not only the screen. Each test registers a user, signs in and
 * opens a profile by uid through open(), which waits until the name from the server is shown. It
 * then taps like, pass, flash chat or a button on the more sheet. Server state is read back
 * through can(), which returns the "can" flags of v1/users/{uid}, and through discoveredNames(),
 * which lists the nick names from v1/discovers. connectIm and sentTo are public so
 * MatchedScreenTest can reuse the same IM setup and sent-message lookup.
 */
package com.norrero.moon.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrero.moon.BackendTest;
import com.norrero.moon.me.TBEDisabledActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.ChatRequestMessage;
import io.rong.imkit.conversation.TTrueActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The user detail screen against the backend stand-in: like, pass, flash chat and the more sheet. Seed users: 1 Emma (likes everyone back), 2 Olivia. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest extends BackendTest {
    @Test
    public void blockingFromTheMoreSheetHidesTheUserFromDiscovery() throws Exception {
        // A unique number per test keeps each run on a fresh user with no earlier likes, passes or
        // blocks.
        String token = register("5551070001", "male", "female");
        signIn(token);
        // This is checked before the block, so the later absence proves the block removed the user
        // rather than the user never being offered.
        assertTrue(discoveredNames(token).contains("Olivia"));
        UserDetailActivity detail = open("2", "Olivia");

        tap(sheetButton(detail, R.id.blockButton));
        // The block request finishes after the tap, so polling the "blockable" flag waits for the
        // server to record it before discovery is checked.
        waitFor(() -> !can(token, "2").get("blockable").getAsBoolean());
        assertFalse(discoveredNames(token).contains("Olivia"));
        waitFor(detail::isFinishing);
    }

    @Test
    public void unblockingFromTheMoreSheetOffersTheUserAgain() throws Exception {
        String token = register("5551070002", "male", "female");
        // The block is set up on the server before sign-in, so the sheet must read the blocked
        // state and label its button as unblock.
        call("POST", "v1/blockings", token, "id=2", null);
        signIn(token);
        UserDetailActivity detail = open("2", "Olivia");

        TextView unblock = sheetButton(detail, R.id.blockButton);
        assertEquals(detail.getString(R.string.unblock), unblock.getText().toString());
        tap(unblock);
        waitFor(() -> can(token, "2").get("blockable").getAsBoolean());
        assertTrue(discoveredNames(token).contains("Olivia"));
    }

    @Test
    public void unmatchingFromTheMoreSheetEndsTheMatch() throws Exception {
        String token = register("5551070003", "male", "female");
        // Liking seed user 1 returns matched true, which is what makes unmatch available on that
        // profile's sheet.
        assertTrue(call("POST", "v1/followings", token, "id=1", null).getAsJsonObject("items").get("matched").getAsBoolean());
        signIn(token);
        UserDetailActivity detail = open("1", "Emma");

        tap(sheetButton(detail, R.id.unmatchButton));
        // Unmatch asks for confirmation first. The latest dialog is that confirm dialog, and its
        // yes button is what sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.bt_yes));
        waitFor(() -> !can(token, "1").get("unmatchable").getAsBoolean());
        waitFor(detail::isFinishing);
    }

    @Test
    public void reportFromTheMoreSheetOpensTheReportScreen() throws Exception {
        signIn(register("5551070004", "male", "female"));
        UserDetailActivity detail = open("2", "Olivia");

        tap(sheetButton(detail, R.id.reportButton));
        // nextScreen(UserDetailActivity.class) reads the intent this screen started; the report
        // screen must receive the same uid.
        Intent next = nextScreen(UserDetailActivity.class);
        assertNotNull(next);
        assertEquals(TBEDisabledActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("uid"));
    }

    @Test
    public void likingEmmaFromHerProfileOpensTheMatchedScreen() throws Exception {
        signIn(register("5551070005", "male", "female"));
        UserDetailActivity detail = open("1", "Emma");
        // Makes sure the like button is visible on a profile the user has not acted on yet.
        assertTrue(detail.findViewById(R.id.rl_user_like).isShown());

        tap(detail.findViewById(R.id.rl_user_like));
        Intent next = nextScreen(UserDetailActivity.class);
        assertNotNull(next);
        assertEquals(MatchedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("uid"));
        // The target avatar comes from the server's profile data, whose file URLs contain
        // "/files/".
        assertTrue(next.getStringExtra("target_avatar").contains("/files/"));
    }

    @Test
    public void dislikingPassesTheUser() throws Exception {
        String token = register("5551070006", "male", "female");
        signIn(token);
        UserDetailActivity detail = open("2", "Olivia");

        tap(detail.findViewById(R.id.rl_user_dislike));
        waitFor(detail::isFinishing);
        // Passing removes only that user: seed user 1 still appears, so discovery as a whole was
        // not emptied.
        assertFalse(discoveredNames(token).contains("Olivia"));
        assertTrue(discoveredNames(token).contains("Emma"));
    }

    @Test
    public void flashChatFromAProfileMatchesSendsTheChatRequestAndOpensTheConversation() throws Exception {
        String token = register("5551070007", "male", "female");
        signIn(token);
        // The IM is connected before the tap so the chat request can actually be sent.
        connectIm(token);
        UserDetailActivity detail = open("2", "Olivia");
        assertTrue(detail.findViewById(R.id.iv_flash_chat_btn).isShown());

        tap(detail.findViewById(R.id.iv_flash_chat_btn));
        Intent next = nextScreen(UserDetailActivity.class);
        assertNotNull(next);
        assertEquals(TTrueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("targetId"));
        // One flash chat uses up the day's count, leaving 0; the quota test relies on this.
        assertEquals(0, call("GET", "v1/privileges", token, null, null).getAsJsonObject("items").get("flash_chat_count").getAsInt());
        assertTrue(can(token, "2").get("unmatchable").getAsBoolean());   // the flash chat matched the two
        List<Message> sent = sentTo("2");
        assertEquals(1, sent.size());
        // The first sent message is a ChatRequestMessage whose expansion carries the profile's
        // nick name.
        assertTrue(sent.get(0).getContent() instanceof ChatRequestMessage);
        assertEquals("Olivia", sent.get(0).getExpansion().get("nickName"));
    }

    @Test
    public void aFlashChatWhoseChatRequestCannotBeSentStillOpensTheConversation() throws Exception {
        signIn(register("5551070009", "male", "female"));
        // With sending made to fail, the test proves the conversation still opens, so a failed
        // send must not stop navigation.
        RongIMClient.getInstance().logout();   // the IM is not connected, so the chat request fails
        UserDetailActivity detail = open("2", "Olivia");

        tap(detail.findViewById(R.id.iv_flash_chat_btn));
        Intent next = nextScreen(UserDetailActivity.class);
        assertNotNull(next);
        assertEquals(TTrueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("targetId"));
    }

    @Test
    public void aFlashChatBeyondTodaysQuotaOpensThePremiumDialog() throws Exception {
        String token = register("5551070008", "male", "female");
        // Spending the day's flash chat on seed user 3 first means the tap on user 2 goes beyond
        // the quota.
        call("POST", "v1/flashchats", token, "id=3", null);   // today's one flash chat goes on Sophia
        signIn(token);
        UserDetailActivity detail = open("2", "Olivia");

        tap(detail.findViewById(R.id.iv_flash_chat_btn));
        // The Premium dialog is recognised by its price list view, not by its class.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.rv_price) != null));   // the Premium plans
        // The user is still flashchatable, so nothing was spent or matched, and the profile stays
        // open.
        assertTrue(can(token, "2").get("flashchatable").getAsBoolean());
        assertFalse(detail.isFinishing());
    }

    /** Opens the profile of a user as a list or a card does, and waits until the stand-in's reply is shown. */
    private static UserDetailActivity open(String uid, String name) throws InterruptedException {
        // Only the "uid" extra is passed, as when a list or card opens a profile.
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("uid", uid)).setup().get();
        TextView shown = detail.findViewById(R.id.tv_ud_top_name);
        // Waiting for the name makes sure the profile has loaded, so later taps act on loaded
        // data.
        waitFor(() -> name.equals(shown.getText().toString()));
        return detail;
    }

    /** Opens the more sheet and returns one of its buttons. */
    private static TextView sheetButton(UserDetailActivity detail, int id) throws InterruptedException {
        tap(detail.findViewById(R.id.iv_ud_more));
        // The sheet is a dialog shown after the tap. Polling until the latest dialog holds the
        // requested id avoids reading an older dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        TextView button = ShadowDialog.getLatestDialog().findViewById(id);
        // Fails if the sheet holds the button but hides it for this user.
        assertTrue(button.isShown());
        return button;
    }

    private static JsonObject can(String token, String uid) {
        try {
            // Wrapping the checked exception lets can() be used inside waitFor lambdas, which
            // cannot throw checked exceptions.
            return call("GET", "v1/users/" + uid, token, null, null).getAsJsonObject("items").getAsJsonObject("can");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> discoveredNames(String token) throws Exception {
        List<String> names = new ArrayList<>();
        // The response nests the list as items.items. Only nick_name is collected, so two users
        // with the same name could not be told apart.
        for (JsonElement e : call("GET", "v1/discovers", token, null, null).getAsJsonObject("items").getAsJsonArray("items")) {
            names.add(e.getAsJsonObject().get("nick_name").getAsString());
        }
        return names;
    }

    /** Connects the IM stand-in as the main screen does after sign-in. */
    public static void connectIm(String token) throws Exception {
        // Logging out first drops the previous user's connection, so the messages of this test are
        // held under the new user only.
        RongIMClient.getInstance().logout();   // the last test's user leaves the IM with their messages
        // The IM token comes from v1/imtoken for the signed-in user. The connect callback is null,
        // so the connection is detected by polling isConnected.
        RongIMClient.connect(call("GET", "v1/imtoken", token, null, null).getAsJsonObject("items").get("token").getAsString(), null);
        waitFor(() -> RongIMClient.getInstance().isConnected());
    }

    /** The messages this side sent to the user, as the IM stand-in holds them, newest first. */
    public static List<Message> sentTo(String targetId) {
        List<Message> out = new ArrayList<>();
        // -1 as the oldest id and 20 as the count ask for the latest messages of the private
        // conversation. The list is returned right after the call, so it holds only what the
        // callback added by then.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (Message m : messages) {
                    // Received messages are skipped, so a reply from the other side does not count
                    // toward the callers' size asserts.
                    if (m.getMessageDirection() == Message.MessageDirection.SEND) {
                        out.add(m);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        return out;
    }
}
