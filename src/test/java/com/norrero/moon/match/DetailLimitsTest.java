/*
 * Uses up the day's quotas on the server, opens UserDetailActivity for uid 2 and taps like. The
 * paywall that comes up is bought, with the test billing switched to paid, until the server
 * reports VIP. Then the flash chat button, with the day's flash chat already spent, must open a
 * OneTimePaymentDialog without closing the screen.
 */
package com.norrero.moon.match;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.widget.PaywallTest;
import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.PaywallEndpoints;

/** The daily limits on the user detail screen: the limit paywall, and for a VIP out of flash chats the one-time packs. */
@RunWith(RobolectricTestRunner.class)
public class DetailLimitsTest extends BackendTest {
    @Test
    public void aLikeOverTheQuotaSellsVipAndAVipOutOfFlashChatsIsOfferedThePacks() throws Exception {
        String token = register("5557002001", "male", "female");
        call("POST", "v1/flashchats", token, "id=3", null);   // today's one flash chat
        for (int i = 0; i < 20; i++) {   // today's 20 matches
            call("POST", "v1/passings", token, "id=4", null);
        }
        signIn(token);
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("uid", "2")).setup().get();
        TextView name = detail.findViewById(R.id.tv_ud_top_name);
        // Waiting for the name shows the profile load finished before any button is tapped.
        waitFor(() -> "Olivia".equals(name.getText().toString()));

        tap(detail.findViewById(R.id.rl_user_like));
        waitFor(() -> PaywallTest.shown(R.id.rv_price));   // the match-limit paywall
        Dialog paywall = ShadowDialog.getLatestDialog();
        RecyclerView plans = paywall.findViewById(R.id.rv_price);
        // A purchase needs a plan to buy, so the test waits for the price list to fill.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);
        // Unset in finally so that a failed wait does not leave billing paid for later tests in
        // the same JVM.
        PaidBillingForTests.paid();
        try {
            tap(paywall.findViewById(R.id.iv_more));   // the payment agreement
            tap(paywall.findViewById(R.id.bt_left));   // purchase
            String uid = userId(token);
            waitFor(() -> PaywallEndpoints.isVip(server, uid));
        } finally {
            PaidBillingForTests.unpaid();
        }

        tap(detail.findViewById(R.id.iv_flash_chat_btn));
        // The newest dialog must be of this kind and showing, so the paywall left from before
        // cannot satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneTimePaymentDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(detail.isFinishing());
    }
}
