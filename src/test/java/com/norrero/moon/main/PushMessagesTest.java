/*
 * Follows pushes through a signed-in run. The device's FCM token must first reach the server; then
 * forms posted to push/send drive the screens. A reward push moves SFChangedActivity to
 * QRLLightActivity, whose claim adds flash chats, and a promotion push shows an alert dialog. A
 * distribute prompt that arrives while only MatchedActivity is up is stored under push_need_cm and
 * shown later by a new SFChangedActivity. The steps share the user and the main screen, so their
 * order matters.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.RatingFeedbackDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.norrero.moon.BackendTest;
import com.norrero.moon.match.MatchedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util2.PrefsProxy;
import server.MainEndpoints;
import server.PushEndpoints;

/** Push messages: the device's push token reaches the backend, and the pushes the backend sends reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest extends BackendTest {
    @Test
    public void pushesOpenTheRewardShowThePromotionAndAPromptHeldBackIsShownLater() throws Exception {
        String token = register("5552118001", "male", "female");
        String uid = userId(token);
        // The returned id travels in the reward push as tu_id; the 2 is the pack size, shown as "2
        // Flash Chats" and added by the claim.
        String tu = MainEndpoints.offerReward(server, uid, 2);
        signIn(token);
        ActivityController<SFChangedActivity> mainScreen = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup();
        // Read before the claim so the test waits for exactly two more, whatever count the user
        // began with.
        int before = flashChats(token);

        String device = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> device.equals(PushEndpoints.pushToken(server, uid)));   // v1/fcm_token, sent by the main screen
        push("user_id=" + uid + "&type=reward&event=match&tu_id=" + tu);
        Intent next = nextScreen(SFChangedActivity.class);
        assertEquals(QRLLightActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<QRLLightActivity> welfareScreen = Robolectric.buildActivity(QRLLightActivity.class, next).setup();
        QRLLightActivity welfare = welfareScreen.get();
        assertEquals("2 Flash Chats\n", ((TextView) welfare.findViewById(R.id.bottom_text)).getText().toString());
        tap(welfare.findViewById(R.id.ok_button));
        waitFor(() -> flashChats(token) == before + 2);
        welfareScreen.pause().stop().destroy();   // Claim closed it

        // Values are URL-encoded, with %20 standing for a space; the subtitle is what becomes the
        // positive button's text checked next.
        push("user_id=" + uid + "&type=promotion&headline=Premium%20week&title=Half%20price&subtitle=Get%20it&link=https%3A%2F%2Fexample.com");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Get it".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText()));

        // while the matched screen alone is up, prompts are held back (kept under push_need_cm) and the next main screen shows them
        mainScreen.pause().stop().destroy();
        ActivityController<MatchedActivity> matched = Robolectric.buildActivity(MatchedActivity.class, new Intent().putExtra("uid", "1")).setup();
        Thread.sleep(1100);
        push("user_id=" + uid + "&type=distribute&event=match&extra=match_like");
        // Only asks that the stored value mention match_like, the push's extra, not that it have
        // an exact form.
        waitFor(() -> PrefsProxy.getStore().getString("push_need_cm").contains("match_like"));
        matched.pause().stop().destroy();
        Thread.sleep(1100);
        SFChangedActivity later = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        // The old main screen is destroyed, so a dialog found on this new one had to come from the
        // stored prompt.
        waitFor(() -> ratingDialog(later) != null);
    }

    /**
     * Posts a raw form with no token and wraps the checked exception as IllegalStateException so
     * lambdas can call it.
     */
    private static JsonObject push(String form) {
        try {
            return call("POST", "push/send", null, form, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first RatingFeedbackDialog among the screen's fragments, or null while none has
     * been added.
     */
    private static RatingFeedbackDialog ratingDialog(SFChangedActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RatingFeedbackDialog) {
                return (RatingFeedbackDialog) f;
            }
        }
        return null;
    }

    /**
     * A failed call or a missing flash_chat_count ends in an exception rather than a zero count.
     */
    private static int flashChats(String token) {
        try {
            return call("GET", "v1/privileges", token, null, null).getAsJsonObject("items").get("flash_chat_count").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
