/*
 * Checks the prompts that are held back while only MatchedActivity is up. Each test signs a user
 * in and builds MatchedActivity. It then posts a PromptEvent straight to the default EventBus,
 * destroys that screen and builds SFChangedActivity, and finds the prompt's dialog among its
 * fragments. A distribute prompt yields a RatingFeedbackDialog, and its stars reach the server as
 * extra and count. A custom prompt yields a ReviewFeedbackDialog that shows the profile name and
 * its thank-you panel, and sends no rating.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.RatingFeedbackDialog;
import com.galrafen.you.libs.dialog.ReviewFeedbackDialog;
import com.norrero.moon.BackendTest;
import com.norrero.moon.match.MatchedActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import core.AppSettings;
import gd.PromptEvent;
import server.MainEndpoints;

/** The push prompts (pref push_need_cm): one held back on the matched screen is shown when the main screen comes up. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest extends BackendTest {
    @Test
    public void aRatingPromptHeldBackOnTheMatchedScreenIsShownOnTheMainScreenAndSendsTheStars() throws Exception {
        String token = register("5552105001", "male", "female");
        signIn(token);
        ActivityController<MatchedActivity> matched = Robolectric.buildActivity(MatchedActivity.class, new Intent().putExtra("uid", "1")).setup();
        PromptEvent prompt = new PromptEvent();
        prompt.setType("distribute");
        prompt.setEvent("match");
        prompt.setExtra("match_like");
        Thread.sleep(1100);
        // Posting on the bus skips the push service and the backend, so only the screens' handling
        // of the event is exercised.
        EventBus.getDefault().post(prompt);   // the push arrives while the matched screen is up
        matched.pause().stop().destroy();

        Thread.sleep(1100);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        waitFor(() -> ratingDialog(main) != null);
        Dialog rating = ratingDialog(main).getDialog();
        // The rating bar's children count from zero, so child 3 is the fourth star, which the
        // server later records as match_like:4.
        tap(((ViewGroup) rating.findViewById(R.id.ratingBar)).getChildAt(3));   // 4 stars
        tap(rating.findViewById(R.id.submitButton));
        String uid = userId(token);
        // The rating reaches the server asynchronously: the test first waits for any entry, then
        // asserts the list holds exactly that one.
        waitFor(() -> !MainEndpoints.ratings(server, uid).isEmpty());
        assertEquals(List.of("match_like:4"), MainEndpoints.ratings(server, uid));
    }

    @Test
    public void aCustomPromptShowsTheFeedbackDialogWithTheUsersNameAndSendsNothing() throws Exception {
        String token = register("5552105002", "female", "male");
        signIn(token);
        // Stores the user's v1/me items as the saved profile before any screen is built, so the
        // later dialog can read the user's name from it.
        AppSettings.getInstance().saveProfile(call("GET", "v1/me", token, null, null).getAsJsonObject("items").toString());   // as the login screen does
        ActivityController<MatchedActivity> matched = Robolectric.buildActivity(MatchedActivity.class, new Intent().putExtra("uid", "1")).setup();
        PromptEvent prompt = new PromptEvent();
        prompt.setType("custom");
        prompt.setEvent("match");
        Thread.sleep(1100);
        EventBus.getDefault().post(prompt);
        matched.pause().stop().destroy();

        Thread.sleep(1100);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        // Both the fragment and its Dialog must exist, since a DialogFragment is added before its
        // Dialog is created and getDialog is null in between.
        waitFor(() -> dialog(main, ReviewFeedbackDialog.class) != null && dialog(main, ReviewFeedbackDialog.class).getDialog() != null);
        assertNull(dialog(main, RatingFeedbackDialog.class));
        Dialog review = dialog(main, ReviewFeedbackDialog.class).getDialog();
        // "5552105002".substring(6) is "5002", so the expected text is "Tester5002".
        assertEquals("Tester" + "5552105002".substring(6), ((TextView) review.findViewById(R.id.nameText)).getText().toString());
        tap(((ViewGroup) review.findViewById(R.id.ratingBar)).getChildAt(4));   // 5 stars
        tap(review.findViewById(R.id.submitButton));
        assertEquals(View.VISIBLE, review.findViewById(R.id.thankYouPanel).getVisibility());
        // Checked at once rather than waited for, so this only shows no rating had been recorded
        // by the time the panel appeared.
        assertTrue(MainEndpoints.ratings(server, userId(token)).isEmpty());
    }

    /**
     * Returns the first fragment of the given class, or null; isInstance also matches subclasses,
     * so a subclass of either dialog would be found too.
     */
    private static <T extends Fragment> T dialog(SFChangedActivity main, Class<T> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        return null;
    }

    private static RatingFeedbackDialog ratingDialog(SFChangedActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RatingFeedbackDialog) {
                return (RatingFeedbackDialog) f;
            }
        }
        return null;
    }
}
