package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Tests only: makes the billing stand-in answer paid, through its package-private hook. Lives
 * among the tests alone, so no build of the app can reach it.
 */
public final class PaidBillingForTests {
    private PaidBillingForTests() {
    }

    /** From now on every purchase flow ends paid, with a new purchase token (until unpaid()). */
    public static void paid() {
        BillingClient.testPurchase = params -> {
            try {
                JSONObject p = new JSONObject();
                p.put("orderId", "GPA.test-" + UUID.randomUUID());
                p.put("purchaseToken", UUID.randomUUID().toString());
                JSONArray ids = new JSONArray();
                for (BillingFlowParams.ProductDetailsParams d : params.getProductDetailsParamsList()) {
                    ids.put(d.getProductDetails().getProductId());
                }
                p.put("productIds", ids);
                p.put("obfuscatedAccountId", params.getObfuscatedAccountId());
                p.put("acknowledged", true);
                return new Purchase(p.toString(), "test-signature");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    public static void unpaid() {
        BillingClient.testPurchase = null;
    }
}
