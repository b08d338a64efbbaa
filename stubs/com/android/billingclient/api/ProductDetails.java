// Stand-in for Google Play Billing (com.android.billingclient:billing 5+), which is not served here.
// No payment service is reached: it answers unpaid (no purchases; a purchase flow ends in ITEM_UNAVAILABLE).
// Details are built from the product id asked for; there are no prices and no subscription offers.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return productId;
    }

    public String getTitle() {
        return productId;
    }

    public String getDescription() {
        return "";
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType) ? new ArrayList<>() : null;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;

        SubscriptionOfferDetails(String offerId, String offerToken) {
            this.offerId = offerId;
            this.offerToken = offerToken;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
