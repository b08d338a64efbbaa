/*
 * Minimal GET and POST entry points: varargs key/value pairs become a map through
 * HttpRequester.changeToMap, and every overload ends in HttpRequester.request with the isPost flag
 * fixed by the method.
 */
package com.galrafen.you.libs.http;

import com.galrafen.you.libs.http.api.RequestCallback;

import java.util.Map;

public class BasicHttp {
    public static void get(String where, RequestCallback callback, Object... params) {
        get(where, callback, HttpRequester.changeToMap(params));
    }

    /**
     * An odd number of params throws IllegalArgumentException here, before any network work.
     */
    public static void post(String where, RequestCallback callback, Object... params) {
        post(where, callback, HttpRequester.changeToMap(params));
    }

    public static void get(String where, RequestCallback callback, Map<String, Object> params) {
        HttpRequester.request(false, where, callback, params);
    }

    public static void post(String where, RequestCallback callback, Map<String, Object> params) {
        HttpRequester.request(true, where, callback, params);
    }
}
