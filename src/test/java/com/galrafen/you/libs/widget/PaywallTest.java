/*
 * Tests the VIP paywall opened by PQJChild.showPremiumDialog over a bare activity. A failed
 * purchase must be reported once, show the pay-failed popup and hand over to the discount dialog,
 * whose own purchase fails the same way. A tap without the agreement box must start no purchase. A
 * purchase with billing set to paid must report paid, set VIP in the app and on the backend, and
 * close the paywall. newUser and shown are shared with the other payment tests.
 */
package com.galrafen.you.libs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.PremiumDiscountDialog;
import com.galrafen.you.libs.dialog.RSSingle;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import billing.PurchaseManager;
import core.AppSettings;
import server.PaywallEndpoints;

/** The paywall (PQJChild.showPremiumDialog) against the backend stand-in and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest extends BackendTest {
    /** Signs a new user up on the backend and gives the app its token; returns the user id. */
    public static String newUser(String number) throws Exception {
        // A man seeking women is registered and then signed in, so the app's own requests carry
        // his token.
        String token = register(number, "male", "female");
        signIn(token);
        return userId(token);
    }

    public static boolean shown(int viewId) {
        // Scans every dialog shown so far but accepts only one still showing, so a dismissed
        // dialog holding the same view does not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return true;
            }
        }
        return false;
    }

    /** Opens the paywall over a plain screen and waits until v2/premiums filled the plans. */
    private static AlertDialog openPaywall() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The pay-success callback does nothing; the tests read results from the backend's reports
        // and AppSettings instead.
        AlertDialog paywall = PQJChild.showPremiumDialog(host, "match/filter", 0, new PQJChild.FFGTransformationActivity() {
            @Override
            public void onPaySuccess() {
            }
        }, null, "");
        RecyclerView plans = paywall.findViewById(R.id.rv_price);
        // Exactly three plans must be bound before a purchase tap can act on one.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3);
        return paywall;
    }

    private static long count(List<String> reports, String prefix) {
        // Counts reports by prefix. "paid:" and "pay_failed:" differ from their fourth character
        // on, so neither prefix matches the other's reports.
        return reports.stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void unpaidPurchasesOnThePaywallAndItsDiscountDialogReportPayFailedAndStayWithoutVip() throws Exception {
        String user = newUser("5550201001");
        AlertDialog paywall = openPaywall();
        tap(paywall.findViewById(R.id.iv_more));   // the agreement box
        tap(paywall.findViewById(R.id.bt_left));   // purchase

        String expected = "pay_failed:" + user + ":";
        // Exactly one failure report for this user must follow the first purchase tap.
        waitFor(() -> count(PaywallEndpoints.reports(server), expected) == 1);
        waitFor(() -> shown(R.id.tv_email));       // the pay-failed popup
        // a new user's first failure answers pop_discount: the paywall gives way to the discount dialog
        waitFor(() -> !paywall.isShowing() && ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && (d instanceof PremiumDiscountDialog || d instanceof RSSingle)));

        // the discount dialog's own purchase (once its offer has loaded) takes the same unpaid path
        Dialog discount = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && (d instanceof PremiumDiscountDialog || d instanceof RSSingle)).findFirst().get();
        // The purchase button gets its listener only once the offer has loaded, so the tap waits
        // for it.
        waitFor(() -> discount.findViewById(R.id.tv_dialog_purchase).hasOnClickListeners());
        tap(discount.findViewById(R.id.iv_agreement_check));
        tap(discount.findViewById(R.id.tv_dialog_purchase));
        // The count reaching two shows the discount dialog's purchase failed through the same
        // reporting path.
        waitFor(() -> count(PaywallEndpoints.reports(server), expected) == 2);
        // No paid report at all, for any user.
        assertEquals(0, count(PaywallEndpoints.reports(server), "paid:"));
        assertFalse(PaywallEndpoints.isVip(server, user));
        assertFalse(AppSettings.getInstance().isVip());
    }

    @Test
    public void purchaseIsRefusedWithoutTheAgreementBox() throws Exception {
        String user = newUser("5550201002");
        AlertDialog paywall = openPaywall();
        // The order id before the tap; the same id afterwards means no purchase flow began.
        String lastOrder = PurchaseManager.getInstance().getOrderId();
        tap(paywall.findViewById(R.id.bt_left));   // purchase, box not ticked

        // No event marks a purchase that never starts, so about half a second of looper time (50
        // rounds of 10 ms) is run before checking.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(lastOrder, PurchaseManager.getInstance().getOrderId());   // no purchase flow started
        assertEquals(0, count(PaywallEndpoints.reports(server), "pay_failed:" + user + ":"));
        assertTrue(paywall.isShowing());
        assertFalse(shown(R.id.tv_email));
    }

    @Test
    public void paidPurchaseOnlyWithTheStandInSetToPaidByThisTest() throws Exception {
        String user = newUser("5550201003");
        // Billing answers paid only for this test; unpaid() in finally restores the default.
        PaidBillingForTests.paid();
        try {
            AlertDialog paywall = openPaywall();
            tap(paywall.findViewById(R.id.iv_more));
            tap(paywall.findViewById(R.id.bt_left));

            waitFor(() -> count(PaywallEndpoints.reports(server), "paid:" + user + ":") == 1);
            // The app's VIP flag is set asynchronously, so it is polled before the backend's flag
            // is checked.
            waitFor(() -> AppSettings.getInstance().isVip());
            assertTrue(PaywallEndpoints.isVip(server, user));
            assertEquals(0, count(PaywallEndpoints.reports(server), "pay_failed:" + user + ":"));
            // A successful purchase closes the paywall.
            assertFalse(paywall.isShowing());
        } finally {
            PaidBillingForTests.unpaid();
        }
    }
}
