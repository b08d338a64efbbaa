/*
 * Checks the chat tab of the main screen (selectTab(1)) with users prepared over the backend's
 * HTTP endpoints before sign-in. It covers a match row and its tap into TTrueActivity, and a fan
 * shown in the list header with a running offer timer. It covers fans' messages counted on the
 * likes badge and listed as chats behind a boost dialog. It also covers a match who wrote later,
 * shown by name with his message after the match card, and a refused IM connection leaving the
 * list empty. The helpers reach the ConversationListFragment through the fragment manager and read
 * the row just after the adapter's headers.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;


import io.rong.imkit.MatchMessage;
import io.rong.imkit.conversation.TTrueActivity;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import server.ChatEndpoints;

/** The chat tab of the main screen against the backend stand-in and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends BackendTest {
    @Test
    public void aMatchShowsTheMatchMessageAndATapOpensTheChat() throws Exception {
        String token = register("5554100001", "male", "female");
        call("POST", "v1/followings", token, "id=1", null);   // Emma likes everyone back: a match
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        main.selectTab(1);
        ConversationListAdapter list = adapter(main);
        // The conversation arrives asynchronously after the screen starts, so the list is polled
        // until it holds exactly one row, for user id 1.
        waitFor(() -> list.getData().size() == 1);
        assertEquals("1", list.getItem(0).mCore.getTargetId());
        assertTrue(list.getItem(0).mCore.getLatestMessage() instanceof MatchMessage);
        assertEquals(1, list.getItem(0).mCore.getUnreadMessageCount());

        ViewHolder row = row(main, list);
        // The row is a LinearLayout whose child 1 is its second line; for a match it shows the
        // match string resource instead of a message text.
        assertEquals(main.getString(io.rong.imkit.R.string.rc_conversation_match_content), ((TextView) ((LinearLayout) row.itemView).getChildAt(1)).getText().toString());
        tap(row.itemView);
        // Passing the main screen's class skips any start of that screen itself, so the intent
        // returned is the one the row tap started.
        Intent chat = nextScreen(SFChangedActivity.class);
        assertNotNull(chat);
        assertEquals(TTrueActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("targetId"));
    }

    @Test
    public void someoneWhoLikesTheUserHeadsTheListAndTheOfferTimerRuns() throws Exception {
        String token = register("5554100002", "female", "male");
        String fan = register("5554100003", "male", "female");
        // She seeks men and he seeks women; his like is recorded before she signs in, so the list
        // must show it on first load.
        call("POST", "v1/followings", fan, "id=" + userId(token), null);
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        main.selectTab(1);
        ConversationListFragment tab = tab(main);
        // A fan is shown as a header of the adapter, not as a conversation item, so the header
        // count is polled rather than the data size.
        waitFor(() -> tab.adapter.getHeadersCount() == 1);
        // Tester0003 is the nick name register builds from the last four digits of 5554100003.
        assertEquals("Tester0003 likes you", tab.contentText.getText().toString());
        TextView timer = main.findViewById(R.id.tv_msg_timer);   // a new user's first-day offer counts down
        waitFor(() -> timer.getText().toString().startsWith(main.getString(io.rong.imkit.R.string.limited_special)));
    }

    @Test
    public void twoFansWhoWroteShowOnTheLikesTabAndAsTwoChatsBehindTheBoostOffer() throws Exception {
        String number = "5554100005";
        String id = userId(register(number, "female", "male"));
        Set<String> fans = new HashSet<>();
        // Each fan likes her and then sends a text message with his own IM token, so both
        // conversations exist before she first opens the app.
        for (String fan : new String[] {register("5554100006", "male", "female"), register("5554100007", "male", "female")}) {
            call("POST", "v1/followings", fan, "id=" + id, null);
            String im = call("GET", "v1/imtoken", fan, null, null).getAsJsonObject("items").get("token").getAsString();
            // Every message gets a fresh random uid, so the two posts are separate messages.
            call("POST", "im/messages?token=" + im, null, null, "{\"uid\":\"" + UUID.randomUUID() + "\",\"to\":\"" + id + "\",\"object_name\":\"RC:TxtMsg\",\"content\":{\"content\":\"Hi\"}}");
            fans.add(userId(fan));
        }
        // This test signs in through the launcher rather than signIn, so the main screen is built
        // from the intent the launcher sent.
        Intent next = mainScreenThroughLauncher(number);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, next).setup().get();
        Dialog boost = ShadowDialog.getLatestDialog();
        // The boost dialog must already be showing right after setup, with its use-now button.
        assertTrue(boost.isShowing() && boost.findViewById(R.id.tv_use_now) != null);

        TextView likes = main.findViewById(R.id.rc_wlm_unread_count);
        // The likes badge must be visible and read 2, one for each fan.
        waitFor(() -> likes.getVisibility() == View.VISIBLE && "2".contentEquals(likes.getText()));
        main.selectTab(1);
        ConversationListAdapter list = adapter(main);
        waitFor(() -> list.getData().size() == 2);
        // The two target ids are compared as sets, so the order of the two chats does not matter.
        assertEquals(fans, new HashSet<>(Arrays.asList(list.getItem(0).mCore.getTargetId(), list.getItem(1).mCore.getTargetId())));
    }

    @Test
    public void aMatchWhoThenWroteIsListedByNameWithTheLastMessageAndTheChatStartsWithTheMatchCard() throws Exception {
        String token = register("5554100008", "female", "male");
        String him = register("5554100009", "male", "female");
        String im = call("GET", "v1/imtoken", him, null, null).getAsJsonObject("items").get("token").getAsString();
        call("POST", "v1/followings", him, "id=" + userId(token), null);
        call("POST", "v1/followings", token, "id=" + userId(him), null);   // she likes him back: a match
        Thread.sleep(5);   // he writes after the match
        call("POST", "im/messages?token=" + im, null, null, "{\"uid\":\"" + UUID.randomUUID() + "\",\"to\":\"" + userId(token) + "\",\"object_name\":\"RC:TxtMsg\",\"content\":{\"content\":\"Hi from Tester0009\"}}");
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        main.selectTab(1);
        ConversationListAdapter list = adapter(main);
        // The match and his later message share one conversation, hence a single row.
        waitFor(() -> list.getData().size() == 1);
        waitFor(() -> "Tester0009 (2)".equals(text(main, list, 0)));   // the name v1/users/im_avatar gives
        assertEquals("Hi from Tester0009", text(main, list, 1));

        tap(row(main, list).itemView);
        // The chat screen is built from the intent the tap started. The conversation fragment's
        // first child is then taken as the message list.
        TTrueActivity chat = Robolectric.buildActivity(TTrueActivity.class, nextScreen(SFChangedActivity.class)).setup().get();
        RecyclerView messages = (RecyclerView) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView()).getChildAt(0);
        // Two entries are expected: the match card and his text message.
        waitFor(() -> messages.getChildCount() == 2);
        assertNotNull(messages.getChildAt(0).findViewById(R.id.iv_left_avatar));   // the match card first
        // His text message row has no iv_left_avatar, which tells it apart from the match card
        // above it.
        assertNull(messages.getChildAt(1).findViewById(R.id.iv_left_avatar));
    }

    @Test
    public void anImConnectionTheServerRefusesLeavesTheListOffline() throws Exception {
        String token = register("5554100004", "male", "female");
        call("POST", "v1/followings", token, "id=1", null);
        // The backend is told to refuse this user's IM connection before the app starts, so the
        // tab opens with no working connection.
        ChatEndpoints.refuseIm(server, userId(token));
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        main.selectTab(1);
        TextView notice = main.findViewById(R.id.rc_conversationlist_notice_tv);
        // A non-empty notice inside a visible container is how the list shows it is offline.
        waitFor(() -> notice.getText().length() > 0 && main.findViewById(R.id.rc_conversationlist_notice_container).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 300; i++) {   // longer than the IM client's poll interval
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // After about three seconds of looper time (300 rounds of 10 ms), the client must still be
        // disconnected.
        assertFalse(RongIMClient.getInstance().isConnected());
        assertEquals(0, adapter(main).getData().size());   // the match message still waits on the server
    }

    /**
     * Finds the chat tab's fragment among the main screen's fragments. It fails the test with an
     * AssertionError when that tab has not been added.
     */
    private static ConversationListFragment tab(SFChangedActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment) {
                return (ConversationListFragment) f;
            }
        }
        throw new AssertionError("no chat tab");
    }

    private static ConversationListAdapter adapter(SFChangedActivity main) {
        return tab(main).adapter;
    }

    /** A line of the first conversation's row as the list draws it now ("" before it is drawn). */
    private static String text(SFChangedActivity main, ConversationListAdapter list, int line) {
        // The first conversation sits right after the headers, so its adapter position equals the
        // header count; for example, with one header it is position 1.
        RecyclerView.ViewHolder row = ((RecyclerView) main.findViewById(R.id.rc_conversation_list)).findViewHolderForAdapterPosition(list.getHeadersCount());
        return row == null ? "" : ((TextView) ((LinearLayout) row.itemView).getChildAt(line)).getText().toString();
    }

    /** The first conversation's row as the list draws it. */
    private static ViewHolder row(SFChangedActivity main, ConversationListAdapter list) throws InterruptedException {
        RecyclerView rv = main.findViewById(R.id.rc_conversation_list);
        // A holder exists only once the RecyclerView has laid out that position, so it is polled
        // before being returned.
        waitFor(() -> rv.findViewHolderForAdapterPosition(list.getHeadersCount()) != null);
        return (ViewHolder) rv.findViewHolderForAdapterPosition(list.getHeadersCount());
    }
}
