/*
 * Taps the sign-in rows on YMSelectageInsertActivity where neither Facebook nor Google Play
 * services is present, and checks what the user sees. Each test starts from loginScreen, whose
 * recorded activity starts are cleared, so any later start must come from a tap. With the
 * agreement ticked, Facebook toasts an install request and Google toasts its failure text. Without
 * the agreement, neither row toasts or starts anything.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.flipped.gobump.R;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Google and Facebook sign-in from the login screen, on a machine without either app. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest extends BackendTest {
    /** Runs the main looper until a toast shows; the package check runs on an io thread. */
    private static String toastText() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, each running due main-looper work and
        // then sleeping so the io thread can post the toast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull("no toast", ShadowToast.getLatestToast());
        // The toast has a custom view, so its text is read from the toastText view inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    private static YMSelectageInsertActivity loginScreen() {
        YMSelectageInsertActivity login = Robolectric.buildActivity(YMSelectageInsertActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Clears the starts that setup recorded, so the later null checks see only starts caused
        // by the taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return login;
    }

    @Test
    public void facebookWithoutTheFacebookAppAsksToInstallIt() throws Exception {
        YMSelectageInsertActivity login = loginScreen();
        // The agreement is ticked first; the last test shows that the rows do nothing without it.
        tap(login.findViewById(R.id.iv_agreement));
        tap(login.findViewById(R.id.ll_launch_facebook_sign));

        assertEquals("Please install Facebook first", toastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void googleWithoutPlayServicesToastsTheFailureAndOpensNothing() throws Exception {
        YMSelectageInsertActivity login = loginScreen();
        tap(login.findViewById(R.id.iv_agreement));
        tap(login.findViewById(R.id.ll_launch_sign));

        // one-tap sign-in fails here: the failure listener toasts the error's message (not the
        // missing-account one) and tries the fallback sign-in, which fails quietly as well
        String text = toastText();
        assertTrue(text.length() > 0);
        assertNotEquals("Can not find google play account", text);
        // Another second of looper runs and sleeps lets the fallback sign-in finish before the
        // test checks that nothing started.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever created, or if the latest one, such as a loading dialog,
        // was dismissed again.
        assertTrue(loading == null || !loading.isShowing());
    }

    @Test
    public void withoutTheAgreementNeitherButtonStartsALogin() throws Exception {
        YMSelectageInsertActivity login = loginScreen();
        tap(login.findViewById(R.id.ll_launch_sign));
        tap(login.findViewById(R.id.ll_launch_facebook_sign));
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
