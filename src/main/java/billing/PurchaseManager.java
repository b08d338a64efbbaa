package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's one BillingClient, the id of the order being paid, and the callback that gets
 * the outcome of the current purchase flow.
 */
public class PurchaseManager implements PurchasesUpdatedListener {

    private static final PurchaseManager INSTANCE = new PurchaseManager();

    private BillingClient billingClient;
    private boolean connected;
    private final List<Runnable> pending = new ArrayList<>();
    private BillingCallback listener;
    private String orderId = "";

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public String getOrderId() {
        return orderId;
    }

    void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** The callback that gets the next purchase outcome (null clears it); source names the screen. */
    public void setListener(BillingCallback listener, String source) {
        this.listener = listener;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Builds the client if needed and starts its connection; onReady (may be null) runs once the
     * connection is set up.
     */
    public void connect(Context context, Runnable onReady) {
        if (onReady != null) {
            pending.add(onReady);
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (connected && billingClient.isReady()) {
            runPending();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (connected) {
                    runPending();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /** Runs task at once when connected, otherwise after the connection is set up. */
    public void whenReady(Activity activity, Runnable task) {
        connect(activity, task);
    }

    public void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        connected = false;
        pending.clear();
    }

    private void runPending() {
        List<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (listener != null) {
            listener.onPurchasesUpdated(billingResult, purchases);
        }
    }
}
