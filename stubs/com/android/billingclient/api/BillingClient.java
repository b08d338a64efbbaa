// Stand-in for Google Play Billing (com.android.billingclient:billing 5+), which is not served here.
// No payment service is reached: it answers unpaid (no purchases; a purchase flow ends in ITEM_UNAVAILABLE).
// Connecting always works; product details come back built from the ids asked for; the purchase
// list is always empty; every purchase flow ends in ITEM_UNAVAILABLE through the
// PurchasesUpdatedListener, with no purchases. Callbacks arrive on the main thread. Only tests can
// change that, through the package-private testPurchase hook (see there).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /**
     * Test hook, package-private on purpose: no public member, start option or setting reaches it,
     * so the app can never make a purchase pass as paid. Only a test class in this package under
     * src/test (PaidBillingForTests) sets it, to stand for a store that answers paid; it then gives
     * the purchase for a flow. Null (always, outside those tests) means every flow ends unpaid.
     */
    static java.util.function.Function<BillingFlowParams, Purchase> testPurchase;

    /** The store's own record of the purchases it made, by purchase token (what its server API tells a backend). */
    private static final java.util.Map<String, Purchase> RECORDS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The store's record of a purchase token, as a backend verifies it; null when the store made no such purchase. */
    public static Purchase storeRecord(String purchaseToken) {
        return RECORDS.get(purchaseToken);
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            if (product.getProductId() != null && !product.getProductId().isEmpty()) {
                details.add(new ProductDetails(product.getProductId(), product.getProductType()));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unpaid = result(BillingResponseCode.ITEM_UNAVAILABLE, "No payment service is available");
        Purchase paid = testPurchase == null ? null : testPurchase.apply(params);
        if (paid != null && purchasesUpdatedListener != null) {
            RECORDS.put(paid.getPurchaseToken(), paid);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(paid);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        } else if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(unpaid, null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
