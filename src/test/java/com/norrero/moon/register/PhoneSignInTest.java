package com.norrero.moon.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.main.YMSelectageInsertActivity;
import com.norrero.moon.register.widget.CodeInputView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** Phone sign-in from the login screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(8765);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the app starts another screen (the replies arrive on OkHttp's threads). */
    private static Intent nextScreen() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Taps a view as a person would: not within the app's repeated-tap window of the last tap. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(850);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** Login screen → Phone → number → code screen, for the given number. */
    private static PhoneLoginActivity codeScreenFor(String number) throws InterruptedException {
        YMSelectageInsertActivity login = Robolectric.buildActivity(YMSelectageInsertActivity.class).setup().get();
        tap(login.findViewById(R.id.iv_agreement));
        tap(login.findViewById(R.id.ll_launch_phone_sign));
        Intent phoneIntent = nextScreen();
        assertEquals(HHKLocalSingleActivity.class.getName(), phoneIntent.getComponent().getClassName());

        HHKLocalSingleActivity phoneScreen = Robolectric.buildActivity(HHKLocalSingleActivity.class, phoneIntent).setup().get();
        ((EditText) phoneScreen.findViewById(R.id.et_phone)).setText(number);
        tap(phoneScreen.findViewById(R.id.btn_next));
        Intent codeIntent = nextScreen();
        assertEquals(PhoneLoginActivity.class.getName(), codeIntent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, codeIntent).setup().get();
    }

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
        String wrong = server.issuedCode("15550002222").equals("000000") ? "111111" : "000000";
        CodeInputView input = codeScreen.findViewById(R.id.code_input);
        input.setText(wrong);
        tap(codeScreen.findViewById(R.id.login_button));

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
