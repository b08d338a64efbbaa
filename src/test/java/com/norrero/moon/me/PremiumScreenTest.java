package com.norrero.moon.me;

import static com.galrafen.you.libs.widget.PaywallTest.shown;
import static com.galrafen.you.libs.widget.PaywallTest.signIn;
import static com.galrafen.you.libs.widget.PaywallTest.tap;
import static com.galrafen.you.libs.widget.PaywallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;

import com.norrero.moon.TestProcess;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.AppSettings;
import server.BackendServer;
import server.PaywallEndpoints;

/** The premium screen (/me/premium_activity) against the backend and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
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
    public void showsThePlansAndAnUnpaidPurchaseReportsPayFailed() throws Exception {
        String user = signIn("premium-screen");
        AEKUsertopActivity screen = Robolectric.buildActivity(AEKUsertopActivity.class).setup().get();
        RecyclerView plans = screen.findViewById(R.id.rv_products);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3);
        assertEquals("Enjoy 3 premium benefits", ((TextView) screen.findViewById(R.id.tv_benefits_title)).getText().toString());

        tap(screen.findViewById(R.id.iv_agree_check));
        tap(screen.findViewById(R.id.ll_bottom));
        waitFor(() -> PaywallEndpoints.reports(server).contains("pay_failed:" + user + ":" + billing.PurchaseManager.getInstance().getOrderId()));
        waitFor(() -> shown(R.id.tv_email));
        assertFalse(PaywallEndpoints.isVip(server, user));
        assertFalse(AppSettings.getInstance().isVip());
    }
}
