package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.galrafen.you.libs.base.WMInject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Queries product details and launches purchase flows through PurchaseManager's BillingClient.
 * The outcome of a flow reaches the callback given to launchPurchase.
 */
public class BillingHelper {

    /** Asks for the details of one product of productType ("subs" or "inapp"). */
    public void queryProductDetails(BillingCallback callback, String productType, String productId) {
        PurchaseManager manager = PurchaseManager.getInstance();
        manager.connect(WMInject.getInstance(), () -> {
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()))
                    .build();
            manager.getBillingClient().queryProductDetailsAsync(params,
                    (billingResult, list) -> callback.onProductDetails(list));
        });
    }

    /**
     * Starts the purchase of productDetails under a new order id (PurchaseManager.getOrderId). For
     * a discounted subscription the offer with offerId is chosen when the product has it.
     * orderSource, source and targetId name where the purchase comes from.
     */
    public void launchPurchase(BillingCallback callback, Activity activity, ProductDetails productDetails,
                               int orderSource, String source, String targetId, Boolean isDiscounted, String offerId) {
        PurchaseManager manager = PurchaseManager.getInstance();
        manager.setListener(callback, source);
        manager.setOrderId(UUID.randomUUID().toString());
        manager.connect(activity, () -> {
            BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails);
            String offerToken = offerToken(productDetails, Boolean.TRUE.equals(isDiscounted) ? offerId : null);
            if (offerToken != null) {
                product.setOfferToken(offerToken);
            }
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(product.build()))
                    .setObfuscatedAccountId(manager.getOrderId())
                    .build();
            manager.getBillingClient().launchBillingFlow(activity, params);
        });
    }

    /** The token of the offer named offerId, else of the first offer; null for a one-time product. */
    private static String offerToken(ProductDetails productDetails, String offerId) {
        if (!BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
            return null;
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            if (offerId != null && offerId.equals(offer.getOfferId())) {
                return offer.getOfferToken();
            }
        }
        return offers.get(0).getOfferToken();
    }
}
