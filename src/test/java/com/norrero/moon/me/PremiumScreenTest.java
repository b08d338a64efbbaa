/*
 * Drives the premium screen with the test billing client: unpaid in the first test, switched to
 * paid for the second test's purchase. The first test buys and expects a pay_failed report with
 * the order id, the email view, and no premium flag on the server or in AppSettings. The second
 * buys with payment, then reopens the screen, which now offers to unsubscribe and, once the store
 * package is installed, opens the store's subscriptions page. openScreen waits until the three
 * plans have loaded.
 */
package com.norrero.moon.me;

import static com.galrafen.you.libs.widget.PaywallTest.shown;
import static com.galrafen.you.libs.widget.PaywallTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBillingForTests;
import com.flipped.gobump.R;

import com.norrero.moon.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import core.AppSettings;
import server.PaywallEndpoints;

/** The premium screen (/me/premium_activity) against the backend and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest extends BackendTest {
    @Test
    public void showsThePlansAndAnUnpaidPurchaseReportsPayFailed() throws Exception {
        String user = newUser("5550203001");
        AEKUsertopActivity screen = openScreen();
        assertEquals("Enjoy 3 premium benefits", ((TextView) screen.findViewById(R.id.tv_benefits_title)).getText().toString());

        // The agreement box is checked before the bottom button is tapped to buy.
        tap(screen.findViewById(R.id.iv_agree_check));
        tap(screen.findViewById(R.id.ll_bottom));
        // The expected report joins the outcome, the user id and the purchase manager's order id
        // with colons.
        waitFor(() -> PaywallEndpoints.reports(server).contains("pay_failed:" + user + ":" + billing.PurchaseManager.getInstance().getOrderId()));
        waitFor(() -> shown(R.id.tv_email));
        assertFalse(PaywallEndpoints.isVip(server, user));
        assertFalse(AppSettings.getInstance().isVip());
    }

    @Test
    public void aSubscriberUnsubscribesOnTheStoresSubscriptionsPage() throws Exception {
        newUser("5550203002");
        // The try keeps paid billing to this purchase only; later purchases in other tests stay
        // unpaid.
        PaidBillingForTests.paid();
        try {
            AEKUsertopActivity screen = openScreen();
            tap(screen.findViewById(R.id.iv_agree_check));
            tap(screen.findViewById(R.id.ll_bottom));
            waitFor(() -> AppSettings.getInstance().isVip());
        } finally {
            // unpaid runs in finally, so a failing wait cannot leave billing paid for later tests.
            PaidBillingForTests.unpaid();
        }
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package with the store's name lets the subscriptions page intent target it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        AEKUsertopActivity again = openScreen();   // the plan bought is the current subscription now
        // The bottom button's label now reads "Unsubscribe", since the plan just bought is the
        // current subscription.
        waitFor(() -> "Unsubscribe".contentEquals(((TextView) again.findViewById(R.id.tv_buy)).getText()));
        tap(again.findViewById(R.id.ll_bottom));
        // Unsubscribing first shows a dialog, and its right button opens the store page.
        waitFor(() -> shown(R.id.bt_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right));
        // The page is started from this activity, so its shadow holds the intent, not the
        // application's.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions", page.getDataString());
        assertEquals("com.android.vending", page.getPackage());
    }

    private static AEKUsertopActivity openScreen() throws InterruptedException {
        AEKUsertopActivity screen = Robolectric.buildActivity(AEKUsertopActivity.class).setup().get();
        RecyclerView plans = screen.findViewById(R.id.rv_products);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3);
        return screen;
    }
}
