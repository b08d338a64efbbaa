package com.galrafen.you.libs.widget;

import com.galrafen.you.libs.base.WMInject;

import util.Analytics;

/**
 * Buttons of the pay-failed popup. Confirm tracks the click and retries by clicking the purchase
 * button again; abandon only tracks the click.
 */
class PQJChild$26$2$1$2 extends DialogClickBack {
    final PQJChild$26$2$1 parent;
@Override
                    public void onConfirm() {
                        Analytics.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(), "click_popup_tia");
                        parent.consumer.outer.purchaseButton.performClick();
                    }

                    @Override
                    public void onAbandon() {
                        Analytics.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(), "click_popup_abandon");
                    }

    PQJChild$26$2$1$2(PQJChild$26$2$1 parent) {
        this.parent = parent;
    }
}
