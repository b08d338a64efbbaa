package com.galrafen.you.libs.widget;

import static com.galrafen.you.libs.widget.PaywallTest.shown;
import static com.galrafen.you.libs.widget.PaywallTest.signIn;
import static com.galrafen.you.libs.widget.PaywallTest.tap;
import static com.galrafen.you.libs.widget.PaywallTest.waitFor;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;

import com.norrero.moon.TestProcess;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.PurchaseManager;
import server.BackendServer;
import server.PaywallEndpoints;

/** The one-time payment dialog (private photo unlock) against the backend and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OneTimePaymentTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(8765);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        TestProcess.reset();
    }

    @Test
    public void unpaidPurchaseReportsPayFailed() throws Exception {
        String user = signIn("one-time-unpaid");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OneTimePaymentDialog dialog = new OneTimePaymentDialog(host, "chat", 1, "2");
        dialog.show();
        RecyclerView products = dialog.findViewById(R.id.rv_products);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);

        tap(dialog.findViewById(R.id.tv_confirm));
        waitFor(() -> PaywallEndpoints.reports(server).contains("pay_failed:" + user + ":" + PurchaseManager.getInstance().getOrderId()));
        waitFor(() -> shown(R.id.tv_email));
        assertFalse(PaywallEndpoints.isVip(server, user));
    }
}
