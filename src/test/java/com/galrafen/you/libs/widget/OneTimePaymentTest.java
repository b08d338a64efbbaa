/*
 * Opens OneTimePaymentDialog over a bare AppCompatActivity for a new signed-in user and confirms
 * the selected product. With billing left unpaid, the backend must get a pay_failed report naming
 * the user and the order id. A popup with tv_email must show, and the user stays without VIP. With
 * billing set to paid, the pay callback runs, a paid report arrives and the dialog closes.
 * flash_chat_count from v1/privileges then rises to 6 while VIP stays off.
 */
package com.galrafen.you.libs.widget;

import static com.galrafen.you.libs.widget.PaywallTest.shown;
import static com.galrafen.you.libs.widget.PaywallTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.PurchaseManager;
import core.AppConfig;
import server.PaywallEndpoints;

/** The one-time payment dialog (private photo unlock, flash chats) against the backend and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OneTimePaymentTest extends BackendTest {
    @Test
    public void unpaidPurchaseReportsPayFailed() throws Exception {
        String user = newUser("5550202001");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The arguments are passed as the dialog's constructor takes them; this test uses 1 and
        // the paid test 3, both with "chat" and "2".
        OneTimePaymentDialog dialog = new OneTimePaymentDialog(host, "chat", 1, "2");
        dialog.show();
        RecyclerView products = dialog.findViewById(R.id.rv_products);
        // The three products load asynchronously, so the list is polled before the confirm tap.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);

        tap(dialog.findViewById(R.id.tv_confirm));
        // The report must carry the user id and the order id PurchaseManager holds once the
        // purchase has run.
        waitFor(() -> PaywallEndpoints.reports(server).contains("pay_failed:" + user + ":" + PurchaseManager.getInstance().getOrderId()));
        waitFor(() -> shown(R.id.tv_email));
        assertFalse(PaywallEndpoints.isVip(server, user));
    }

    @Test
    public void aPaidFlashChatPackConfirmsTheOrderAndAddsItsFlashChatsWithoutVip() throws Exception {
        String user = newUser("5550202002");
        PaidBillingForTests.paid();
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            OneTimePaymentDialog dialog = new OneTimePaymentDialog(host, "chat", 3, "2");
            // A one-element array lets the callback lambda set the flag, since it cannot assign a
            // local boolean.
            boolean[] paid = {false};
            dialog.setDialogPayCallBack(() -> paid[0] = true);
            dialog.show();
            RecyclerView products = dialog.findViewById(R.id.rv_products);
            waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);

            // Billing answers paid here, so confirming completes the purchase of the preselected
            // product.
            tap(dialog.findViewById(R.id.tv_confirm));
            waitFor(() -> paid[0]);
            assertTrue(PaywallEndpoints.reports(server).contains("paid:" + user + ":" + PurchaseManager.getInstance().getOrderId()));
            assertFalse(dialog.isShowing());
            assertFalse(PaywallEndpoints.isVip(server, user));   // a one-time product is no plan
            // today's one flash chat and the preselected (recommended) pack of 5
            assertEquals(6, call("GET", "v1/privileges", AppConfig.token, null, null).getAsJsonObject("items").get("flash_chat_count").getAsInt());
        } finally {
            // Restores unpaid billing even when an assertion fails, so the next test does not
            // inherit paid purchases.
            PaidBillingForTests.unpaid();
        }
    }
}
