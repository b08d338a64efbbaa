package com.norrero.moon.register;

import static com.norrero.moon.BackendTest.nextScreen;
import static com.norrero.moon.BackendTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.flipped.gobump.R;
import com.norrero.moon.main.YMSelectageInsertActivity;
import com.norrero.moon.register.widget.CodeInputView;

import org.robolectric.Robolectric;

import server.BackendServer;

/** Test helpers shared by the sign-in and registration tests: walking screens as a person would. */
final class Screens {
    private Screens() {
    }

    /** Opens the screen the intent names, as the system would. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Login screen → Phone → number → code screen, for the given number. */
    static PhoneLoginActivity codeScreenFor(String number) throws InterruptedException {
        YMSelectageInsertActivity login = Robolectric.buildActivity(YMSelectageInsertActivity.class).setup().get();
        tap(login.findViewById(R.id.iv_agreement));
        tap(login.findViewById(R.id.ll_launch_phone_sign));
        HHKLocalSingleActivity phoneScreen = open(HHKLocalSingleActivity.class, nextScreen());
        ((EditText) phoneScreen.findViewById(R.id.et_phone)).setText(number);
        tap(phoneScreen.findViewById(R.id.btn_next));
        return open(PhoneLoginActivity.class, nextScreen());
    }

    /** Signs a new US number in with the code the backend sent; returns the screen the app starts next. */
    static Intent signInNewPhone(BackendServer server, String number) throws InterruptedException {
        PhoneLoginActivity codeScreen = codeScreenFor(number);
        ((CodeInputView) codeScreen.findViewById(R.id.code_input)).setText(server.issuedCode("1" + number));
        tap(codeScreen.findViewById(R.id.login_button));
        return nextScreen();
    }
}
