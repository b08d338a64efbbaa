/*
 * Drives a ban from start to end. A user is registered and signed in through BackendTest and opens
 * SFChangedActivity. The test backend is then told to ban that user, and the screen is paused and
 * resumed so it talks to the server again. Robolectric only records the activities a screen
 * starts, so the test follows each intent by hand: from SFChangedActivity to
 * YMSelectageInsertActivity, then to PRFSelectdManagerActivity. It then checks the ban text, the
 * copied email and that the tap finishes the notice.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.MainEndpoints;

/** The banned screen (/main/main_logout_activity): a banned user is sent to the notice, whose email is copied on a tap. */
@RunWith(RobolectricTestRunner.class)
public class BannedScreenTest extends BackendTest {
    @Test
    public void aBannedUserGetsTheNoticeAndCopiesTheSupportEmail() throws Exception {
        String token = register("5552103001", "male", "female");
        signIn(token);
        ActivityController<SFChangedActivity> main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup();
        MainEndpoints.ban(server, userId(token), "Your account was banned for spam.");
        main.pause().resume();   // back in the app: its next request is refused

        // The ban comes after setup so that the screen's first load succeeds and only the request
        // made after the resume meets the refusal.
        Intent relaunch = nextScreen(SFChangedActivity.class);
        assertEquals(YMSelectageInsertActivity.class.getName(), relaunch.getComponent().getClassName());
        Robolectric.buildActivity(YMSelectageInsertActivity.class, relaunch).setup();
        Intent notice = nextScreen(YMSelectageInsertActivity.class);
        assertEquals(PRFSelectdManagerActivity.class.getName(), notice.getComponent().getClassName());

        PRFSelectdManagerActivity banned = Robolectric.buildActivity(PRFSelectdManagerActivity.class, notice).setup().get();
        assertEquals("Your account was banned for spam.", ((TextView) banned.findViewById(R.id.content_text)).getText().toString());
        tap(banned.findViewById(R.id.email_view));
        ClipboardManager clipboard = banned.getSystemService(ClipboardManager.class);
        // The copied text sits in the primary clip's first item; if the tap copied nothing,
        // getPrimaryClip gives null and the test ends with an exception, not a failed equality.
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(banned.isFinishing());
    }
}
