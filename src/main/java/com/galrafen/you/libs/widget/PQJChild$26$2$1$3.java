package com.galrafen.you.libs.widget;

import core.AppConfig;
import core.EventBus;
import core.AppSettings;

import com.galrafen.you.libs.http.api.ZVInterboldltalic;

import events.PaymentSuccessEvent;
import events.RefreshEvent;

import app.util2.DialogManager;
import app.util2.PrefsProxy;

/**
 * Reply to the paid report. Every path clears isPaying and posts a refresh so the screen no longer
 * treats a payment as running.
 */
class PQJChild$26$2$1$3 extends ZVInterboldltalic {
    final PQJChild$26$2$1 parent;
@Override
            public void onError(Throwable e) {
                super.onError(e);
                AppConfig.isPaying = false;
                EventBus.getDefault().post(new RefreshEvent());
                DialogManager.dismissLoading();
            }

            @Override
            protected void onFailure(int code, String message) {
                AppConfig.isPaying = false;
                EventBus.getDefault().post(new RefreshEvent());
                if (parent.consumer.outer.dialog != null) {
                    parent.consumer.outer.dialog.dismiss();
                }
                DialogManager.dismissLoading();
            }

            @Override
            protected void onSuccess(Object data, String msg) {
                // Loading is dismissed first, and vip is written before PaymentSuccessEvent is
                // posted.
                DialogManager.dismissLoading();
                PrefsProxy.getInstance().putBoolean("first_pay_agreement", true);
                AppConfig.isPaying = false;
                EventBus.getDefault().post(new RefreshEvent());
                AppSettings.getInstance().put("vip", true);
                EventBus.getDefault().post(new PaymentSuccessEvent());
                if (parent.consumer.outer.dialog != null) {
                    parent.consumer.outer.dialog.dismiss();
                }
                // The listener is optional; the dialog has already been closed either way.
                if (parent.consumer.outer.paymentListener != null) {
                    parent.consumer.outer.paymentListener.onPaySuccess();
                }
            }

    PQJChild$26$2$1$3(PQJChild$26$2$1 parent) {
        this.parent = parent;
    }
}
