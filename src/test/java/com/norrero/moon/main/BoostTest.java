/*
 * Checks that the free boost offered on SFChangedActivity is spent on the server. The user reaches
 * the main screen through the launcher, the newest dialog is taken as the boost offer, and its
 * use-now button is tapped. The test then waits for v4/config to report is_boost, and confirms
 * that v1/me no longer reports a boost and the dialog has closed.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import com.flipped.gobump.R;
import com.google.gson.JsonObject;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util2.PrefsProxy;

/** The boost offered on the main screen: "use now" spends the user's free boost (v4/boost). */
@RunWith(RobolectricTestRunner.class)
public class BoostTest extends BackendTest {
    @Test
    public void usingTheOfferedBoostStartsItOnTheServer() throws Exception {
        String number = "5552104001";
        register(number, "male", "female");
        Intent next = mainScreenThroughLauncher(number);
        String token = PrefsProxy.getStore().getString("token");

        Robolectric.buildActivity(SFChangedActivity.class, next).setup();
        // The offer is found only as the most recently created dialog, so any other dialog opened
        // by setup after it would be picked up here instead.
        Dialog boost = ShadowDialog.getLatestDialog();
        tap(boost.findViewById(R.id.tv_use_now));
        waitFor(() -> config(token).get("is_boost").getAsBoolean());
        assertFalse(call("GET", "v1/me", token, null, null).getAsJsonObject("items").get("boost_available").getAsBoolean());
        assertFalse(boost.isShowing());
    }

    private static JsonObject config(String token) {
        try {
            return call("GET", "v4/config", token, null, null).getAsJsonObject("items");
        } catch (Exception e) {
            // The checked exception is wrapped so that config can run where none may be thrown, as
            // inside the waitFor lambda.
            throw new IllegalStateException(e);
        }
    }
}
