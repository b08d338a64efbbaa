/*
 * Drives a flash chat end to end under Robolectric. It registers and signs in a user, builds the
 * main activity, and waits until cards are dealt and the IM client is connected. It then taps the
 * flash chat button for the top card. It checks that the next screen is the conversation with that
 * card's user, that the backend's flash chat count is down to zero, and that exactly one chat
 * request message went to that user.
 */
package app.chat.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.SFChangedActivity;
import com.norrero.moon.match.UserDetailTest;
import com.norrero.moon.match.model.MatchUser;
import com.norrero.moon.match.widget.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util2.PrefsProxy;
import io.rong.imkit.ChatRequestMessage;
import io.rong.imkit.conversation.TTrueActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/** A flash chat from the main screen's top card against the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FlashChatCardTest extends BackendTest {
    @Test
    public void aFlashChatFromTheTopCardSendsTheChatRequestAndOpensTheConversation() throws Exception {
        String token = register("5551090001", "male", "female");
        signIn(token);
        // After this logout, the isConnected condition waited on below can only turn true through
        // a connect made later, once the main screen starts.
        RongIMClient.getInstance().logout();
        PrefsProxy.getStore().putBoolean("first_flash_chat", false);   // the flash chat guide was shown on an earlier launch
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        SwipeFlingAdapterView cards = main.findViewById(R.id.swipe_view);
        waitFor(() -> cards.getVisibility() == View.VISIBLE && cards.getAdapter() != null && cards.getAdapter().getCount() > 0
                && RongIMClient.getInstance().isConnected());
        // Read before the tap, because the card stack may change once the flash chat is sent.
        String top = ((MatchUser) cards.getAdapter().getItem(0)).getId();

        tap(main.findViewById(R.id.iv_flash_chat_btn));
        Intent next = nextScreen(SFChangedActivity.class);
        assertNotNull(next);
        assertEquals(TTrueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(top, next.getStringExtra("targetId"));
        assertEquals(0, call("GET", "v1/privileges", token, null, null).getAsJsonObject("items").get("flash_chat_count").getAsInt());
        List<Message> sent = UserDetailTest.sentTo(top);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getContent() instanceof ChatRequestMessage);
    }
}
