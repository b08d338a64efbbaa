package com.galrafen.you.libs.widget;

import core.AppConfig;
import core.EventBus;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.galrafen.you.libs.bean.ZFDProcessFallBean;
import com.galrafen.you.libs.dialog.FYHForwardTask;
import com.galrafen.you.libs.dialog.RSSingle;
import com.galrafen.you.libs.http.api.ZVInterboldltalic;

import app.util2.PrefsProxy;
import util.ScreenUtils;

import events.PremiumStateEvent;
import events.RefreshEvent;

/**
 * Handles the server reply to a pay_failed report. When the reply grants a discount, it stores the
 * remaining premium time and offers the discount dialog.
 */
@Instrumented
class PQJChild$26$2$1$1 extends ZVInterboldltalic<JSONObject> {
    final PQJChild$26$2$1 parent;
@Override
            protected void onSuccess(JSONObject data, String msg) {

                ZFDProcessFallBean zFDProcessFallBean = GsonInstrumentation.fromJson(new Gson(), data.toJSONString(), ZFDProcessFallBean.class);
                if (zFDProcessFallBean.getPop_discount()) {
                    // Stored before PremiumStateEvent is posted.
                    PrefsProxy.getInstance().putLong("premium_time", zFDProcessFallBean.getResidue_time());

                    EventBus.getDefault().post(new PremiumStateEvent(true));
                    // isPaying is cleared and a refresh posted only when an outer dialog exists.
                    if (parent.consumer.outer.dialog != null) {
                        AppConfig.isPaying = false;
                        EventBus.getDefault().post(new RefreshEvent());
                        parent.consumer.outer.dialog.dismiss();
                    }
                    // The preference and event above are already applied, so a finished activity
                    // only skips the dialog.
                    if (!ScreenUtils.isActivityAlive(parent.consumer.outer.activity)) {
                        return;
                    }

                    // Same discount dialog in two themes; both reuse the product details held in
                    // purchase.
                    if (!ScreenUtils.isDarkMode()) {
                        new FYHForwardTask(parent.consumer.outer.eventPrefix + "/vip_discount", parent.consumer.outer.activity, parent.consumer.outer.purchase).show();
                    } else {
                        new RSSingle(parent.consumer.outer.eventPrefix + "/vip_discount", parent.consumer.outer.activity, parent.consumer.outer.purchase).show();
                    }

                }
            }

            /**
             * Failures are ignored: nothing is shown and isPaying keeps its value.
             */
            @Override
            protected void onFailure(int code, String message) {

            }

    PQJChild$26$2$1$1(PQJChild$26$2$1 parent) {
        this.parent = parent;
    }
}
