package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;
import com.norrero.moon.main.YMSelectageInsertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util2.PrefsProxy;
import core.AppConfig;

/** Settings and my account (/me/settings_activity, /me/myaccount_activity), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {
    @Test
    public void logoutReturnsToTheLoginScreenAndEndsTheSession() throws Exception {
        String token = register("5553300001", "female", "male");
        signIn(token);
        JHairyBothActivity settings = Robolectric.buildActivity(JHairyBothActivity.class).setup().get();
        tap(settings.findViewById(R.id.my_account_item));
        Intent toAccount = nextScreen(JHairyBothActivity.class);
        assertEquals(YQNoticeActivity.class.getName(), toAccount.getComponent().getClassName());
        YQNoticeActivity account = Robolectric.buildActivity(YQNoticeActivity.class, toAccount).setup().get();
        TextView phone = account.findViewById(R.id.tv_phone_state);
        waitFor(() -> "15553300001".equals(phone.getText().toString()));   // the signed-in phone, from v1/authbind

        tap(account.findViewById(R.id.ll_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_choice_confirm));
        Intent next = nextScreen(YQNoticeActivity.class);
        assertEquals(YMSelectageInsertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("logout", 0));
        assertEquals("", AppConfig.token);
        assertTrue(PrefsProxy.getStore().getString("token") == null || PrefsProxy.getStore().getString("token").isEmpty());
        waitFor(() -> {
            try {
                return call("GET", "v1/me", token, null, null).get("err").getAsInt() == 10401;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
