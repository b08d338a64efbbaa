/*
 * Starts the app for a user who has not signed in. It checks that the Application Robolectric
 * created is a WMInject, then builds YMSelectageInsertActivity. After the main looper has run its
 * queued work, it expects the Google, Facebook and phone sign-in rows and the agreement row to be
 * visible.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The program's start: the Application and the launcher, for a user who has not signed in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends BackendTest {
    @Test
    public void newUserSeesTheSignInButtonsAndTheAgreementBox() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WMInject);
        YMSelectageInsertActivity activity = Robolectric.buildActivity(YMSelectageInsertActivity.class).setup().get();
        // Runs what setup posted to the main looper before the rows are checked, so visibility
        // changes made in posted work are counted.
        ShadowLooper.idleMainLooper();
        for (int id : new int[] {R.id.ll_launch_sign, R.id.ll_launch_facebook_sign, R.id.ll_launch_phone_sign, R.id.ll_agreement}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
