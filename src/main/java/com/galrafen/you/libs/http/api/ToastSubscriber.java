/*
 * Shows results as toasts: the failure message every time, and the success message only when
 * turned on in the constructor.
 */
package com.galrafen.you.libs.http.api;

import app.util2.ToastUtil;

/**
 * Toast弹出处理
 */
public class ToastSubscriber<T> extends ApiSubscriber<T> {

    private final boolean showSuccessMessage;

    public ToastSubscriber(boolean showSuccessMessage) {
        this.showSuccessMessage = showSuccessMessage;
    }

    @Override
    protected void onSuccess(T t, String msg) {
        if (showSuccessMessage) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
    }

    @Override
    protected void onFailure(int err, String msg) {
        // When the pre-callback has taken the failure, msg is empty and an empty string is passed
        // to the toast.
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
