/*
 * Request callback that also receives loading progress as a total and a count.
 */
package com.galrafen.you.libs.http.api;

public abstract class LoadingCallback<T> extends RequestCallback<T> {

    public abstract void onLoading(long total, long progress);
}
