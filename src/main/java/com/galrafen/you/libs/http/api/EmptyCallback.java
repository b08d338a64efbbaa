package com.galrafen.you.libs.http.api;

/**
 * Use this for requests whose outcome is ignored: both callbacks do nothing.
 */
public class EmptyCallback<T> extends RequestCallback<T> {

    public EmptyCallback() {
        super();
    }

    public EmptyCallback(boolean preDealFail) {
        super(preDealFail);
    }

    @Override
    protected void onSuccess(T t, String message) {

    }

    @Override
    protected void onFailure(int errorState, String errorMsg) {

    }
}
