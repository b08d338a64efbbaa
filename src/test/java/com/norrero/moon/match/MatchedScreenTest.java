/*
 * Checks that the screen shown after a mutual like sends its messages into the private
 * conversation with the matched user. Each test registers a fresh user, likes seed user 1 through
 * the followings endpoint so the server reports a match, signs in and connects the IM client. It
 * then opens MatchedActivity from the intent that ARouter navigation started. After a tap on
 * either the greeting button or the input panel's send button, the test waits for the screen to
 * finish and reads the sent messages back through UserDetailTest.sentTo.
 */
package com.norrero.moon.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.chat.panel.InputPanelDialog;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The matched screen against the backend and IM stand-ins: its messages reach the match's conversation. */
@RunWith(RobolectricTestRunner.class)
public class MatchedScreenTest extends BackendTest {
    @Test
    public void sayHelloSendsTheGreetingToTheMatch() throws Exception {
        // Each test uses its own phone number, so registration never meets a user created by
        // another test.
        MatchedActivity matched = matchedWithEmma("5551080001");

        tap(matched.findViewById(R.id.say_hello_button));
        // Finishing is the sign that the send has gone through; reading the history before that
        // could return an empty list.
        waitFor(matched::isFinishing);
        List<Message> sent = UserDetailTest.sentTo("1");
        // Exactly one sent message, so the tap sent the greeting and nothing else.
        assertEquals(1, sent.size());
        assertEquals("Hello \uD83D\uDC4B", ((TextMessage) sent.get(0).getContent()).getContent());
    }

    @Test
    public void theInputPanelSendsWhatWasTyped() throws Exception {
        MatchedActivity matched = matchedWithEmma("5551080002");

        tap(matched.findViewById(R.id.input_button));
        // The panel is a dialog fragment added after the tap, so the test polls the fragment
        // manager for the "inputDialog" tag before it casts.
        waitFor(() -> matched.getSupportFragmentManager().findFragmentByTag("inputDialog") != null);
        InputPanelDialog panel = (InputPanelDialog) matched.getSupportFragmentManager().findFragmentByTag("inputDialog");
        ((EditText) panel.getView().findViewById(R.id.edit_btn)).setText("Coffee this weekend?");
        tap(panel.getView().findViewById(R.id.input_panel_send_btn));
        waitFor(matched::isFinishing);
        List<Message> sent = UserDetailTest.sentTo("1");
        assertEquals(1, sent.size());
        assertEquals("Coffee this weekend?", ((TextMessage) sent.get(0).getContent()).getContent());
    }

    /** Matches a new user with Emma (seed user 1), connects the IM as the main screen does and opens the matched screen by its route. */
    private static MatchedActivity matchedWithEmma(String number) throws Exception {
        String token = register(number, "male", "female");
        // Asserting "matched" here makes sure the two users are a match before the screen opens.
        assertTrue(call("POST", "v1/followings", token, "id=1", null).getAsJsonObject("items").get("matched").getAsBoolean());
        signIn(token);
        UserDetailTest.connectIm(token);
        // Navigating by the route, rather than building the activity directly, checks that the
        // route and its uid and avatar extras map onto MatchedActivity's fields.
        ARouter.getInstance().build("/match/matched_activity").withString("uid", "1")
                .withString("avatar", "http://127.0.0.1/a.png").withString("target_avatar", "http://127.0.0.1/b.png").navigation();
        // The navigation is only recorded by Robolectric's shadow application, so the activity is
        // then built from that captured intent.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route);
        MatchedActivity matched = Robolectric.buildActivity(MatchedActivity.class, route).setup().get();
        // Confirms that the extras were injected: "uid" fills userId, and "target_avatar" (not
        // "avatar") fills targetAvatarUrl.
        assertEquals("1", matched.userId);
        assertEquals("http://127.0.0.1/b.png", matched.targetAvatarUrl);
        return matched;
    }
}
