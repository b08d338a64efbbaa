package com.galrafen.you.libs.widget;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.j_2;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.http.TGAddressAvatar;

import billing.BillingCallback;
import billing.PurchaseManager;

import java.util.List;

import util.Analytics;
import app.util2.DialogManager;
import util.ScreenUtils;

/**
 * Billing callback for one purchase attempt. It launches the purchase once product details arrive,
 * then reports the outcome to the server.
 */
class PQJChild$26$2$1 implements BillingCallback {
    final PQJChild$26$2 consumer;
@Override
    public void onPurchasesUpdated(f_2 billingResult, List<Purchase> purchasesData) {
        BillingCallback.super.onPurchasesUpdated(billingResult, purchasesData);
        // Any non-zero result is reported as pay_failed, but only when an order id exists; the raw
        // result code goes into the reason text.
        if (billingResult.a() != 0) {
            if (!TextUtils.isEmpty(PurchaseManager.getInstance().getOrderId())) {
                TGAddressAvatar.post("v2/orders/pay_failed", new PQJChild$26$2$1$1(this), "order_id", PurchaseManager.getInstance().getOrderId(), "purchase_token", "", "reason", "pull up the payment after:" + billingResult.a());
            }
        }

        // Results 0 and 1 skip the failure popup; every other code shows it and returns here.
        if (!(billingResult.a() == 1 || billingResult.a() == 0)) {
            Analytics.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(), "pay_failed_popup_show");

            AppDialogKtHelperKt.showPayFailedDialog(consumer.outer.activity, new PQJChild$26$2$1$2(this));


            // For -1 the billing connection is reopened, but only while the activity is alive.
            if (billingResult.a() == -1) {
                if (!ScreenUtils.isActivityAlive(consumer.outer.activity)) {
                    return;
                }
                PurchaseManager.getInstance().connect(consumer.outer.activity, null);
            }

            return;
        }
        // A null or empty list reports nothing.
        if (purchasesData != null) {
            if (purchasesData.size() == 0) {
                return;
            }
            if (ScreenUtils.isActivityAlive(consumer.outer.activity)) {
                DialogManager.showLoading(consumer.outer.activity);
            }

            // Only the last purchase's token is sent, together with the current order id.
            TGAddressAvatar.post("v2/orders/paid", new PQJChild$26$2$1$3(this), "order_id", PurchaseManager.getInstance().getOrderId(), "purchase_token", purchasesData.get(purchasesData.size() - 1).c(), "reason", "");

        }

    }

    @Override
    public void onProductDetails(List<j_2> productDetailsList) {
        BillingCallback.super.onProductDetails(productDetailsList);
        // Only the first product detail is used. Category, discount flag and offer id come from
        // the plan selected at launch time.
        if (productDetailsList != null && productDetailsList.size() > 0) {
            consumer.outer.purchase = productDetailsList.get(0);
            PQJChild$26 outer = consumer.outer;
            outer.billingHelper.launchPurchase(this, outer.activity, outer.purchase, 0, outer.eventPrefix + "/vip/" + outer.adapterHolder[0].getSelectedItem().getCategory(), outer.sourceTag, outer.adapterHolder[0].getSelectedItem().getIs_discounted(), outer.adapterHolder[0].getSelectedItem().getOffer_id());
        } else {
            // For no products, the warning needs a live activity, but the loading dialog is always
            // dismissed.
            if (ScreenUtils.isActivityAlive(consumer.outer.activity)) {
                consumer.outer.activity.runOnUiThread(new PQJChild$26$2$1$4(this));
            }

            DialogManager.dismissLoading();
        }
    }

    PQJChild$26$2$1(PQJChild$26$2 consumer) {
        this.consumer = consumer;
    }
}
