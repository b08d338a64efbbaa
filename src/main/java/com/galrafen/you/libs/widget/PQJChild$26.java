package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.j_2;
import com.galrafen.you.libs.bean.QVProviderBean;
import com.galrafen.you.libs.bean.SNormalRoundBean;
import com.galrafen.you.libs.http.TGAddressAvatar;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.list.CBlueView;

import fb.a_2;

import billing.BillingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.plan.PricePlanAdapter;
import app.util2.JsonParser;
import util.ScreenUtils;

import res.DrawableIds;

/**
 * Handles the premium info response and wires up the purchase dialog. The one-element arrays are
 * shared slots with the creator of this object, so writes such as beanHolder[0] and
 * adapterHolder[0] are seen by both sides.
 */
class PQJChild$26 extends QLEMore<JSONObject> {
    j_2 purchase;
final QVProviderBean[] beanHolder;
final TextView purchaseButton;
final String[] titleHolder;
final Activity activity;
final CBlueView benefitsView;
final int layoutMode;
final boolean[] offerFlag;
final TextView benefitsTitle;
final PricePlanAdapter[] adapterHolder;
final TextView descriptionView;
final RecyclerView recyclerView;
final String eventPrefix;
final ImageView toggleButton;
final boolean[] toggleState;
final ImageView loadingIcon;
final LinearLayout animatedLayout;
final BillingHelper billingHelper;
final AlertDialog dialog;
    final PQJChild.FFGTransformationActivity paymentListener;
    final String sourceTag;

/**
 * Flips states[0] and the checkbox image together; the purchase click reads states[0].
 */
private static void toggleSelected(boolean[] states, ImageView iv, View view) {
                    if (!states[0]) {
                        iv.setImageResource(DrawableIds.checkboxChecked);
                        states[0] = true;
                    } else {
                        states[0] = false;
                        iv.setImageResource(DrawableIds.checkboxUnchecked);
                    }
                }

@Override
        protected void onSuccess(JSONObject data, String msg) {
            super.onSuccess(data, msg);
            beanHolder[0] = JsonParser.parse(data, QVProviderBean.class);

            // A positive vip expiry turns the button into Renew, and the server title is then not
            // copied.
            if (beanHolder[0].getUser().getVip_expired_at() > 0) {
                purchaseButton.setText("Renew");
            } else {
                purchaseButton.setText("Purchase now");
                // An empty title leaves titleHolder[0] unchanged.
                if (!TextUtils.isEmpty(beanHolder[0].getTitle())) {
                    titleHolder[0] = beanHolder[0].getTitle();
                }
            }

            List<CBlueView.RSOperationItem> operationItems = new ArrayList<>();
            List<SNormalRoundBean> premiumDescriptionsBeans = beanHolder[0].getPremium_descriptions();

            // One benefit row per premium description. The count also feeds the title below: 3
            // descriptions give "Enjoy 3 premium benefits".
            for (int i = 0; i < premiumDescriptionsBeans.size(); i++) {
                operationItems.add(new CBlueView.RSOperationItem(premiumDescriptionsBeans.get(i).getLogo(), premiumDescriptionsBeans.get(i).getTitle(), premiumDescriptionsBeans.get(i).getDescription()));
            }
            // Rows reach the view only while the activity is alive; the text updates below run
            // regardless.
            if (ScreenUtils.isActivityAlive(activity)) {
                benefitsView.setItems(operationItems, layoutMode);
                benefitsView.refresh();
            }

            if (offerFlag[0]) {
                benefitsTitle.setText("Get special offer of premium in");
            } else {
                benefitsTitle.setText("Enjoy " + premiumDescriptionsBeans.size() + " premium benefits");
            }
            // Runs before the adapter is replaced, so it shows the description of any previously
            // selected plan.
            if (adapterHolder != null && adapterHolder[0] != null) {
                descriptionView.setText(adapterHolder[0].getSelectedItem().getDescription());
            }
            // Each selection change logs an event named prefix/vip/category with the current time,
            // then updates the description.
            adapterHolder[0] = new PricePlanAdapter(recyclerView, false, new PricePlanAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged() {
                    TGAddressAvatar.post("v1/events", new QLEMore(), "event_name", eventPrefix + "/vip/" + adapterHolder[0].getSelectedItem().getCategory(), "ts", System.currentTimeMillis());
                    descriptionView.setText(adapterHolder[0].getSelectedItem().getDescription());
                }
            });

            // A null discount flag counts as not discounted.
            if (beanHolder[0].getIs_discounted() != null && beanHolder[0].getIs_discounted()) {
                adapterHolder[0].setData(beanHolder[0].getOffer_premium_products());
            } else {
                adapterHolder[0].setData(beanHolder[0].getPremium_products());
            }
            toggleButton.setOnClickListener((view) -> toggleSelected(toggleState, toggleButton, view));
            // The loading icon is hidden only after the plans and click handlers are in place.
            loadingIcon.setVisibility(View.GONE);
            // Purchase button clicks go through this chain to PQJChild$26$2.
            a_2.a(purchaseButton).I(1, TimeUnit.SECONDS).D(new PQJChild$26$2(this));
        }

    /**
     * Parameters map by position, not by name: refresh becomes offerFlag and activity becomes
     * paymentListener, while act is the Activity used for UI.
     */
    PQJChild$26(QVProviderBean[] beans, TextView purchaseBtn, String[] titleRef, Activity act, CBlueView benefits, int layoutMode, boolean[] refresh, TextView benefitsTitle, PricePlanAdapter[] adapterRef, TextView descView, RecyclerView rv, String eventPrefix, ImageView toggleSwitch, boolean[] switchState, ImageView loadingFrame, LinearLayout animLayout, BillingHelper helper, AlertDialog dlg, PQJChild.FFGTransformationActivity activity, String tag) {
        super();
        this.beanHolder = beans;
        this.purchaseButton = purchaseBtn;
        this.titleHolder = titleRef;
        this.activity = act;
        this.benefitsView = benefits;
        this.layoutMode = layoutMode;
        this.offerFlag = refresh;
        this.benefitsTitle = benefitsTitle;
        this.adapterHolder = adapterRef;
        this.descriptionView = descView;
        this.recyclerView = rv;
        this.eventPrefix = eventPrefix;
        this.toggleButton = toggleSwitch;
        this.toggleState = switchState;
        this.loadingIcon = loadingFrame;
        this.animatedLayout = animLayout;
        this.billingHelper = helper;
        this.dialog = dlg;
        this.paymentListener = activity;
        this.sourceTag = tag;
    }
}
