/*
 * Builds requests through ApiClient.httpApi(), most of them to HttpConfig's server followed by a
 * relative path. A typical method reloads AppConfig.token from stored preferences when it is
 * empty, checks network status through the current activity, refreshes the shared header map in
 * HttpConfig via initHttpHead, and then subscribes the callback with results observed on the main
 * thread. The header map is one shared, mutable object, so methods that skip initHttpHead send
 * whatever values an earlier call left there. The putRequest variants use the given address as the
 * full URL and take three headers from the caller's map instead.
 */
package com.galrafen.you.libs.http;

import core.AppConfig;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.galrafen.you.libs.http.api.ApiClient;
import com.galrafen.you.libs.http.api.RequestCallback;
import com.galrafen.you.libs.http.api.ResponseObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.util2.ActivityHolder;
import app.util2.CurrencyUtils;
import app.util2.NetworkUtils;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.schedulers.Schedulers;

class HttpRequester {
    // Turns alternating key/value arguments into a map, skipping null values.
    static Map<String, Object> changeToMap(Object... params) {
        // A null params array reaches the throw null below, which the language turns into a
        // NullPointerException.
        if (params != null) {
            int i;
            // Odd lengths are rejected: ("page", 1, "q", null) has length 4 and gives {page=1},
            // while ("page") throws IllegalArgumentException.
            if (params.length % 2 == 0) {
                Map<String, Object> maps = new HashMap();
                i = 0;
                while (i < params.length) {
                    int i2 = i + 1;
                    // Each even-index element must be a String or this cast throws
                    // ClassCastException; a repeated key keeps its last non-null value.
                    String key = (String) params[i];
                    i = i2 + 1;
                    Object value = params[i2];
                    if (value != null) {
                        maps.put(key, value);
                    }
                }
                return maps;
            }
            throw new IllegalArgumentException("params must be a valid list of key,value pairs");
        }
        throw null;
    }

    /**
     * isPost selects POST over GET, and params are passed only when non-empty; a null or empty map
     * uses the overload without params.
     */
    static void request(boolean isPost, String address, RequestCallback callback, Map<String, Object> params) {
        // The token reload runs before the network check, so it happens even when the request is
        // later dropped for lack of network.
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        // The activity may be null; checkAcAndNetWork then lets the request through, and
        // initHttpHead skips the package-name and app-version headers.
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            initHttpHead(activity);
            StringBuilder stringBuilder = new StringBuilder();
            // The URL is plain concatenation: server "S" and address "/a" give "S/a", with no
            // slash added or removed, and an unset server gives "null/a".
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(address);
            String combine = stringBuilder.toString();
            (params != null && params.size() > 0
                    ? isPost ? ApiClient.httpApi().httpPost(HttpConfig.getInstance().getHeaders(), combine, params)
                    : ApiClient.httpApi().httpGet(HttpConfig.getInstance().getHeaders(), combine, params)
                    : isPost ? ApiClient.httpApi().httpPost(HttpConfig.getInstance().getHeaders(), combine)
                    : ApiClient.httpApi().httpGet(HttpConfig.getInstance().getHeaders(), combine))
                    .toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * Sends a DELETE with no body and no headers beyond the shared map.
     */
    static void deleteRequest(String url, RequestCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            initHttpHead(activity);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(url);
            ApiClient.httpApi().httpDelete(HttpConfig.getInstance().getHeaders(), stringBuilder.toString()).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * Proceeds whenever the activity or its application context is missing; only a status string
     * equal to "network disconnect" stops the request, and in that case onNetFailure is called and
     * no request is made.
     */
    private static boolean checkAcAndNetWork(Activity activity, ResponseObserver callback) {
        if (activity == null || activity.getApplicationContext() == null || !Objects.equals(NetworkUtils.getNetworkStatus(activity.getApplicationContext()), "network disconnect")) {
            return true;
        }
        callback.onNetFailure();
        return false;
    }

    /**
     * json is sent verbatim as a UTF-8 JSON body through httpNormalPut.
     */
    static void putNormalRequest(String url, RequestCallback callback, String json) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            initHttpHead(activity);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(url);
            ApiClient.httpApi().httpNormalPut(HttpConfig.getInstance().getHeaders(), stringBuilder.toString(), RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * where is used as the full URL and is not joined with the server; headerMap must hold
     * non-null Content-MD5, Content-Disposition and Cache-Control values, or toString throws
     * NullPointerException. Neither the token reload nor the shared headers are used here.
     */
    static void putRequest(String where, RequestCallback callback, Map<String, Object> headerMap, File body) {
        if (checkAcAndNetWork(ActivityHolder.getProvider().getActivity(), callback)) {
            ApiClient.httpApi().httpPut(headerMap.get("Content-MD5").toString(), headerMap.get("Content-Disposition").toString(), headerMap.get("Cache-Control").toString(), where, RequestBody.create(MediaType.get("image/jpeg"), body)).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * Same as putRequest, but the file is sent as application/octet-stream instead of image/jpeg.
     */
    static void putRequestVideo(String where, RequestCallback callback, Map<String, Object> headerMap, File body) {
        if (checkAcAndNetWork(ActivityHolder.getProvider().getActivity(), callback)) {
            ApiClient.httpApi().httpPut(headerMap.get("Content-MD5").toString(), headerMap.get("Content-Disposition").toString(), headerMap.get("Cache-Control").toString(), where, RequestBody.create(MediaType.get("application/octet-stream"), body)).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * The blob value is inserted raw into the body text, so it must already be valid JSON: blob
     * "abc" yields {"blob":abc}, and a missing blob yields {"blob":null}. There is no token reload
     * and no initHttpHead call, so the shared headers are whatever an earlier call set.
     */
    static void requestBody(String address, RequestCallback callback, Map<String, Object> params) {
        if (checkAcAndNetWork(ActivityHolder.getProvider().getActivity(), callback)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(address);
            ApiClient.httpApi().httpPostJson(HttpConfig.getInstance().getHeaders(), stringBuilder.toString(), RequestBody.create(MediaType.get("application/json"), "{\"blob\":" + params.get("blob") + "}")).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * Checks the network itself using the activity rather than its application context, with no
     * application-context null check; like requestBody, it skips the token reload and the header
     * refresh.
     */
    static void requestBodyVideo(String address, RequestCallback callback, String params) {
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (activity == null || !Objects.equals(NetworkUtils.getNetworkStatus(activity), "network disconnect")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(address);
            ApiClient.httpApi().httpPostJson(HttpConfig.getInstance().getHeaders(), stringBuilder.toString(), RequestBody.create(MediaType.get("application/json"), params)).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
            return;
        }
        callback.onNetFailure();
    }

    /**
     * Same flow as the plain delete, with the caller's map passed as an extra argument to
     * httpDelete.
     */
    static void deleteRequest(String url, RequestCallback callback, Map<String, Object> headerMap) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            initHttpHead(activity);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(url);
            ApiClient.httpApi().httpDelete(HttpConfig.getInstance().getHeaders(), stringBuilder.toString(), headerMap).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * A DELETE that carries body as a UTF-8 JSON request body.
     */
    static void deleteRequest(String url, RequestCallback callback, String body) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            initHttpHead(activity);
            StringBuilder endUrl = new StringBuilder();
            endUrl.append(HttpConfig.getInstance().getServer());
            endUrl.append(url);
            ApiClient.httpApi().httpDelete(HttpConfig.getInstance().getHeaders(), endUrl.toString(), RequestBody.create(MediaType.get("application/json; charset=utf-8"), body)).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * Reports to a ResponseObserver and writes the same headers as initHttpHead inline, except
     * gps; because the map is shared, a gps value set by an earlier initHttpHead call is still
     * sent.
     */
    static void requestSingle(String address, ResponseObserver callback, Map<String, Object> params) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            HttpConfig.getInstance().putHeader("Authorization", "Bearer " + CurrencyUtils.getToken());
            HttpConfig.getInstance().putHeader("adid", PrefsProxy.getStore().getString("adjust_adid", ""));
            HttpConfig.getInstance().putHeader("os-type", "android");
            HttpConfig.getInstance().putHeader("udid", AppConfig.udid);
            HttpConfig.getInstance().putHeader("os-version", PrefsProxy.getStore().getString("version_name", ""));
            if (activity != null) {
                HttpConfig.getInstance().putHeader("package-name", ScreenUtils.getPackageName(activity));
                HttpConfig.getInstance().putHeader("app-version", ScreenUtils.getVersionName(activity));
            }
            HttpConfig.getInstance().putHeader("device-id", PrefsProxy.getStore().getString("te_device_id", ""));
            HttpConfig.getInstance().putHeader("manufacturer", Build.MANUFACTURER);
            HttpConfig.getInstance().putHeader("model", Build.MODEL);
            HttpConfig.getInstance().putHeader("distinct-id", PrefsProxy.getStore().getString("te_distinct_id", ""));
            HttpConfig.getInstance().putHeader("gps-adid", PrefsProxy.getStore().getString("google_id", ""));
            if (!TextUtils.isEmpty(AppConfig.boxId)) {
                HttpConfig.getInstance().putHeader("box-id", AppConfig.boxId);
            }
            // Only this method adds subscribeOn(Schedulers.io()) and subscribes without converting
            // to a Flowable.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(address);
            String combine = stringBuilder.toString();
            (params != null && params.size() > 0
                    ? ApiClient.httpApi().httpSingeGet(HttpConfig.getInstance().getHeaders(), combine, params)
                    : ApiClient.httpApi().httpSingeGet(HttpConfig.getInstance().getHeaders(), combine))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * POST with json as the UTF-8 body; unlike request, no form map is involved.
     */
    static void requestJsonPost(String url, RequestCallback callback, String json) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            initHttpHead(activity);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(url);
            ApiClient.httpApi().httpPost(HttpConfig.getInstance().getHeaders(), stringBuilder.toString(), RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * Same as requestJsonPost, but sent through httpPatch.
     */
    static void requestJsonPatch(String url, RequestCallback callback, String json) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (checkAcAndNetWork(activity, callback)) {
            initHttpHead(activity);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(url);
            ApiClient.httpApi().httpPatch(HttpConfig.getInstance().getHeaders(), stringBuilder.toString(), RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    /**
     * Refreshes only Authorization, using AppConfig.token rather than CurrencyUtils.getToken() as
     * initHttpHead does; every other shared header keeps its earlier value, and an empty stored
     * token still yields "Bearer ".
     */
    static void putNormalRequest(String where, RequestCallback callback, Map<String, Object> headerMap) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            AppConfig.token = PrefsProxy.getStore().getString("token", "");
        }
        if (checkAcAndNetWork(ActivityHolder.getProvider().getActivity(), callback)) {
            HttpConfig.getInstance().putHeader("Authorization", "Bearer " + AppConfig.token);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(HttpConfig.getInstance().getServer());
            stringBuilder.append(where);
            ApiClient.httpApi().httpPut(HttpConfig.getInstance().getHeaders(), stringBuilder.toString(), headerMap).toFlowable(BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
        }
    }

    // Fills the shared header map with auth, device and app information.
    private static void initHttpHead(Activity ac) {
        // Each putHeader overwrites the previous value, a null value becomes "", and preference
        // reads default to "" when unset.
        HttpConfig.getInstance().putHeader("Authorization", "Bearer " + CurrencyUtils.getToken());
        HttpConfig.getInstance().putHeader("adid", PrefsProxy.getStore().getString("adjust_adid", ""));
        HttpConfig.getInstance().putHeader("os-type", "android");
        HttpConfig.getInstance().putHeader("os-version", PrefsProxy.getStore().getString("version_name", ""));
        // With no activity, these two headers keep whatever an earlier call stored, or stay
        // absent.
        if (ac != null) {
            HttpConfig.getInstance().putHeader("package-name", ScreenUtils.getPackageName(ac));
            HttpConfig.getInstance().putHeader("app-version", ScreenUtils.getVersionName(ac));
        }
        HttpConfig.getInstance().putHeader("device-id", PrefsProxy.getStore().getString("te_device_id", ""));
        HttpConfig.getInstance().putHeader("manufacturer", Build.MANUFACTURER);
        HttpConfig.getInstance().putHeader("model", Build.MODEL);
        HttpConfig.getInstance().putHeader("udid", AppConfig.udid);
        HttpConfig.getInstance().putHeader("distinct-id", PrefsProxy.getStore().getString("te_distinct_id", ""));
        HttpConfig.getInstance().putHeader("gps-adid", PrefsProxy.getStore().getString("google_id", ""));
        HttpConfig.getInstance().putHeader("gps", PrefsProxy.getStore().getString("gps_location", ""));
        // box-id is written only when set and is never removed here, so clearing AppConfig.boxId
        // leaves the old value in the map.
        if (!TextUtils.isEmpty(AppConfig.boxId)) {
            HttpConfig.getInstance().putHeader("box-id", AppConfig.boxId);
        }
    }

    /**
     * Same rule as the ResponseObserver overload, for RequestCallback callers.
     */
    private static boolean checkAcAndNetWork(Activity ac, RequestCallback callback) {
        if (ac == null || ac.getApplicationContext() == null || !Objects.equals(NetworkUtils.getNetworkStatus(ac.getApplicationContext()), "network disconnect")) {
            return true;
        }
        callback.onNetFailure();
        return false;
    }
}
