package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Results of a BillingHelper query or purchase. Every method has a no-op body, so a caller
 * overrides only what it needs.
 */
public interface BillingCallback {

    /** Outcome of a purchase flow; purchases may be null. */
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    /** Product details for a query; the list may be null or empty. */
    default void onProductDetails(List<ProductDetails> productDetailsList) {
    }
}
