package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.RatingFeedbackDialog;
import com.norrero.moon.BackendTest;
import com.norrero.moon.match.MatchedActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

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
        EventBus.getDefault().post(prompt);   // the push arrives while the matched screen is up
        matched.pause().stop().destroy();

        Thread.sleep(1100);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        waitFor(() -> ratingDialog(main) != null);
        Dialog rating = ratingDialog(main).getDialog();
        tap(((ViewGroup) rating.findViewById(R.id.ratingBar)).getChildAt(3));   // 4 stars
        tap(rating.findViewById(R.id.submitButton));
        String uid = userId(token);
        waitFor(() -> !MainEndpoints.ratings(server, uid).isEmpty());
        assertEquals(List.of("match_like:4"), MainEndpoints.ratings(server, uid));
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
