/*
 * Signs in by phone from the login screen against the test backend. codeScreenFor opens the code
 * screen for a number, and the server reports the code it issued, keyed by the number with a
 * leading 1. A correct code for a new number finishes the code screen and starts the first
 * registration screen. A wrong code clears the input, starts nothing and shows a non-empty toast.
 */
package com.norrero.moon.register;

import static com.norrero.moon.register.Screens.codeScreenFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.register.widget.CodeInputView;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Phone sign-in from the login screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest extends BackendTest {
    @Test
    public void newNumberLandsOnTheFirstRegistrationScreen() throws Exception {
        PhoneLoginActivity codeScreen = codeScreenFor("5550001111");
        ((CodeInputView) codeScreen.findViewById(R.id.code_input)).setText(server.issuedCode("15550001111"));
        tap(codeScreen.findViewById(R.id.login_button));

        Intent next = nextScreen();
        // no location permission yet, so registration starts by asking for it
        assertEquals(MOCoordinatorPlusActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(codeScreen.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() throws Exception {
        PhoneLoginActivity codeScreen = codeScreenFor("5550002222");
        // Picks a code that must differ from the issued one: 111111 if the server issued 000000,
        // and 000000 otherwise.
        String wrong = server.issuedCode("15550002222").equals("000000") ? "111111" : "000000";
        CodeInputView input = codeScreen.findViewById(R.id.code_input);
        input.setText(wrong);
        tap(codeScreen.findViewById(R.id.login_button));

        // Polls up to 500 times, 10 ms apart (about 5 s plus looper time), for the failed sign-in
        // to clear the input; the assertion after the loop fails if it never cleared.
        for (int i = 0; i < 500 && input.length() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0, input.length());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(codeScreen.isFinishing());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertTrue(message.getText().length() > 0);
    }
}
