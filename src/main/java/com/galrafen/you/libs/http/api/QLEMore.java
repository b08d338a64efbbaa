/*
 * Request callback whose success and failure handlers do nothing, for requests whose result is
 * ignored. The boolean constructor forwards preDealFail to the superclass.
 */
package com.galrafen.you.libs.http.api;

public class QLEMore<T> extends RequestCallback<T> {

    public QLEMore() {
        super();
    }

    public QLEMore(boolean preDealFail) {
        super(preDealFail);
    }

    @Override
    protected void onSuccess(T t, String message) {

    }

    @Override
    protected void onFailure(int errorState, String errorMsg) {

    }
}
