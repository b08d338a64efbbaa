package com.galrafen.you.libs.http.api;

/**
 * Base of the request callbacks (QLEMore, LoadingCallback, MinTimeCallback). onStart runs
 * when the request is subscribed, then onSuccess(T, message) or onFailure(code, message);
 * onNetFailure (9994) when there is no network, onError for transport errors. preDealFail decides
 * whether HttpConfig's pre-callback sees failures first (default true).
 */
public abstract class RequestCallback<T> extends ApiSubscriber<T> {

    private final boolean preDealFail;

    public RequestCallback() {
        this(true);
    }

    public RequestCallback(boolean preDealFail) {
        this.preDealFail = preDealFail;
    }

    @Override
    protected boolean isPreDealFail() {
        return preDealFail;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
