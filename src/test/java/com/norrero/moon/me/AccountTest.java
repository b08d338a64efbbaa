/*
 * Covers the settings and account screens: rebinding the phone number, refusing a number already
 * held by another user, deleting the account, logging out and a failing Google bind. openAccount
 * signs in, opens settings, follows the started intent to the account screen and waits for the
 * bound phone from the server. enterNumberToBind builds the phone number screen from a given
 * intent and submits a number. Results are checked on the backend: v1/authbind for bindings, v1/me
 * for the session, and signInWithPhone for which user a number now reaches, using the code the
 * test server issued.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.YMSelectageInsertActivity;
import com.norrero.moon.register.HHKLocalSingleActivity;
import com.norrero.moon.register.PhoneLoginActivity;
import com.norrero.moon.register.widget.CodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.util2.PrefsProxy;
import core.AppConfig;

/** Settings and my account (/me/settings_activity, /me/myaccount_activity), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {
    /** Settings → My account, once it shows the signed-in phone (from v1/authbind). */
    static YQNoticeActivity openAccount(String token, String phone) throws Exception {
        // signIn comes first because the account screen loads the bound phone with the stored
        // token.
        signIn(token);
        JHairyBothActivity settings = Robolectric.buildActivity(JHairyBothActivity.class).setup().get();
        tap(settings.findViewById(R.id.my_account_item));
        // The tap only starts an intent. The account screen is built from that intent, so the test
        // follows the same route as the app.
        Intent toAccount = nextScreen(JHairyBothActivity.class);
        assertEquals(YQNoticeActivity.class.getName(), toAccount.getComponent().getClassName());
        YQNoticeActivity account = Robolectric.buildActivity(YQNoticeActivity.class, toAccount).setup().get();
        TextView shown = account.findViewById(R.id.tv_phone_state);
        // Callers pass the number as the screen shows it: registering "5556300001" is expected to
        // show "15556300001".
        waitFor(() -> phone.equals(shown.getText().toString()));
        return account;
    }

    /** The phone number screen in bind mode, after the number is entered and Next tapped. */
    static HHKLocalSingleActivity enterNumberToBind(Intent open, String number) throws Exception {
        // Checks that the caller's intent really targets the phone number screen before building
        // it.
        assertEquals(HHKLocalSingleActivity.class.getName(), open.getComponent().getClassName());
        HHKLocalSingleActivity phoneScreen = Robolectric.buildActivity(HHKLocalSingleActivity.class, open).setup().get();
        ((EditText) phoneScreen.findViewById(R.id.et_phone)).setText(number);
        tap(phoneScreen.findViewById(R.id.btn_next));
        return phoneScreen;
    }

    static String signInWithPhone(String phone) throws Exception {
        // A code is requested first because the auth call must present the code the server just
        // issued for this number.
        call("POST", "v1/verifycodes", null, "phone=" + phone + "&purpose=auth", null);
        // The access token returned here identifies which user the number now signs in to.
        return call("POST", "v1/auth/phone", null, "phone=" + phone + "&code=" + server.issuedCode(phone), null)
                .getAsJsonObject("items").get("access_token").getAsString();
    }

    @Test
    public void aRebindPhoneSignsInToTheSameUser() throws Exception {
        String token = register("5556300001", "female", "male");
        YQNoticeActivity account = openAccount(token, "15556300001");
        tap(account.findViewById(R.id.ll_phone));
        // Tapping the phone row shows a choice dialog; idling the main looper lets it appear
        // before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(io.rong.imkit.R.id.tv_1));   // change the bound number
        enterNumberToBind(nextScreen(YQNoticeActivity.class), "5556300002");

        // After Next, the phone screen moves on to the code screen.
        Intent toCode = nextScreen(HHKLocalSingleActivity.class);
        assertEquals(PhoneLoginActivity.class.getName(), toCode.getComponent().getClassName());
        PhoneLoginActivity codeScreen = Robolectric.buildActivity(PhoneLoginActivity.class, toCode).setup().get();
        ((CodeInputView) codeScreen.findViewById(R.id.code_input)).setText(server.issuedCode("15556300002"));
        tap(codeScreen.findViewById(R.id.login_button));
        // The code screen finishing is the sign that the rebind completed.
        waitFor(codeScreen::isFinishing);

        assertEquals("15556300002", call("GET", "v1/authbind", token, null, null).getAsJsonObject("items")
                .getAsJsonObject("phone").get("phone_number").getAsString());
        // The new number reaching the same user id proves the number was moved to this account and
        // no new account was made.
        assertEquals(userId(token), userId(signInWithPhone("15556300002")));
    }

    @Test
    public void aNumberBoundToAnotherUserIsRefused() throws Exception {
        // The first user holds 15556300003, so the second user's attempt to bind that number must
        // be refused.
        register("5556300003", "male", "female");
        String token = register("5556300004", "female", "male");
        signIn(token);
        // The "type" extra "authbind" puts the phone number screen in bind mode.
        HHKLocalSingleActivity phoneScreen = enterNumberToBind(new Intent(RuntimeEnvironment.getApplication(), HHKLocalSingleActivity.class)
                .putExtra("type", "authbind"), "5556300003");
        // The refusal shows a dialog with a done button. The screen neither moves on nor closes,
        // and the old number stays bound.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_done) != null);
        assertNull(nextScreen(HHKLocalSingleActivity.class));
        assertFalse(phoneScreen.isFinishing());
        assertEquals("15556300004", call("GET", "v1/authbind", token, null, null).getAsJsonObject("items")
                .getAsJsonObject("phone").get("phone_number").getAsString());
    }

    @Test
    public void deletingTheAccountDeletesItOnTheServerAndReturnsToTheLoginScreen() throws Exception {
        String token = register("5556300005", "female", "male");
        String id = userId(token);
        YQNoticeActivity account = openAccount(token, "15556300005");
        tap(account.findViewById(R.id.ll_delete_account));
        // The first dialog's ok button continues past the payment notice.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));   // payment agreement: continue
        // Two alert dialogs follow, each confirmed with its positive button; idling the looper
        // before each lets that dialog be shown.
        for (int step = 0; step < 2; step++) {   // the warning, then the final confirmation
            ShadowLooper.idleMainLooper();
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        Intent next = nextScreen(YQNoticeActivity.class);
        assertEquals(YMSelectageInsertActivity.class.getName(), next.getComponent().getClassName());
        // A "logout" extra of 1 is passed to the login screen, as in the logout test.
        assertEquals(1, next.getIntExtra("logout", 0));
        assertTrue(account.isFinishing());
        assertEquals("", AppConfig.token);
        // The token must be gone from the stored prefs as well as from memory.
        assertTrue(PrefsProxy.getStore().getString("token") == null || PrefsProxy.getStore().getString("token").isEmpty());
        assertTrue(PrefsProxy.getStore().getBoolean("is_fav_frature", false));   // written again after the clear
        // The old token now gets err 10401 from v1/me.
        assertEquals(10401, call("GET", "v1/me", token, null, null).get("err").getAsInt());
        // After deletion the same number signs up again as a new user id whose account is not
        // activated.
        String again = signInWithPhone("15556300005");   // the number signs up anew
        assertNotEquals(id, userId(again));
        assertFalse(call("GET", "v1/me", again, null, null).getAsJsonObject("items").get("activated").getAsBoolean());
    }
    @Test
    public void logoutReturnsToTheLoginScreenAndEndsTheSession() throws Exception {
        String token = register("5553300001", "female", "male");
        YQNoticeActivity account = openAccount(token, "15553300001");

        tap(account.findViewById(R.id.ll_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the choice dialog starts the logout.
        tap(confirm.findViewById(R.id.tv_choice_confirm));
        Intent next = nextScreen(YQNoticeActivity.class);
        assertEquals(YMSelectageInsertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("logout", 0));
        assertEquals("", AppConfig.token);
        assertTrue(PrefsProxy.getStore().getString("token") == null || PrefsProxy.getStore().getString("token").isEmpty());
        // The server session may end after the navigation, so the test polls v1/me until it
        // returns 10401; a failed call counts as not yet.
        waitFor(() -> {
            try {
                return call("GET", "v1/me", token, null, null).get("err").getAsInt() == 10401;
            } catch (Exception e) {
                return false;
            }
        });
    }
    @Test
    public void bindingGoogleWithoutPlayServicesToastsTheFailureAndBindsNothing() throws Exception {
        String token = register("5556300006", "female", "male");
        YQNoticeActivity account = openAccount(token, "15556300006");
        // Resetting the toasts makes sure the toast read below comes from this tap.
        ShadowToast.reset();
        tap(account.findViewById(R.id.ll_google));
        // one-tap sign-in fails on this machine: the failure listener toasts the error's message
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The toast uses its own layout, so its text is read from the toastText view.
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
        assertTrue(text.length() > 0);
        assertFalse(account.isFinishing());
        // Nothing was bound: the google entry on the server still reports bound false.
        assertFalse(call("GET", "v1/authbind", token, null, null).getAsJsonObject("items")
                .getAsJsonObject("google").get("bound").getAsBoolean());
    }
}
