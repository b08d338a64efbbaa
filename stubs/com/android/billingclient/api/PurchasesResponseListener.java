// Stand-in for Google Play Billing (com.android.billingclient:billing 5+), which is not served here.
// No payment service is reached: it answers unpaid (no purchases; a purchase flow ends in ITEM_UNAVAILABLE).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
