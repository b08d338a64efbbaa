/*
 * Delays success and failure delivery until at least requestMinTime milliseconds after onStart, so
 * that a loading state stays visible for a minimum time. The overridden onSuccess and onFailure
 * work out the remaining time and then call delaySuccess or delayFailure, either at once or
 * through TaskExecutor.postDelayed. Subclasses implement the two delay methods instead of the
 * usual handlers.
 */
package com.galrafen.you.libs.http.api;

import app.util2.TaskExecutor;

public abstract class MinTimeCallback<T> extends RequestCallback<T> {

    private final long requestMinTime;//请求最小毫秒数
    /**
     * Stays -1 until onStart runs, which makes the computed delay negative, so results are then
     * delivered at once.
     */
    private long startLoadingTime;

    public MinTimeCallback(long t) {
        this.startLoadingTime = -1;
        this.requestMinTime = t;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.startLoadingTime = System.currentTimeMillis();
    }

    @Override
    protected void onSuccess(final T t, final String message) {
        // Remaining wait is min minus elapsed; for example, min 500, start 1000 and now 1200 give
        // 500 - 1200 + 1000 = 300, so delivery happens 300 ms later.
        final long delay = this.requestMinTime - System.currentTimeMillis() + this.startLoadingTime;
        if (delay <= 0) {
            this.delaySuccess(t, message);
        } else {
            TaskExecutor.postDelayed(new Runnable() {
                public void run() {
                    MinTimeCallback.this.delaySuccess(t, message);
                }
            }, delay);
        }
    }

    @Override
    protected void onFailure(final int errorState, final String errorMsg) {
        // Error state 9994, the code ResponseObserver.onNetFailure reports, skips the minimum wait
        // and fails immediately.
        final long delay = (errorState == 9994 ? 0 : (this.requestMinTime - System.currentTimeMillis() + this.startLoadingTime));
        if (delay <= 0) {
            this.delayFailure(errorState, errorMsg);
        } else {
            TaskExecutor.postDelayed(new Runnable() {
                public void run() {
                    MinTimeCallback.this.delayFailure(errorState, errorMsg);
                }
            }, delay);
        }
    }

    protected abstract void delaySuccess(T t, String message);

    protected abstract void delayFailure(int errorState, String errorMsg);

}
