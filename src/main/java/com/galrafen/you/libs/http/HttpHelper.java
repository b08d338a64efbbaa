/*
 * Static entry points that reshape call-site arguments before handing them off: varargs key/value
 * pairs become a map through changeToMap, a single path or UploadItem becomes a one-element list,
 * and UploadItem lists are reduced to their path strings. Requests against the configured server
 * go to HttpRequester, and uploads go to ApiClient. Results reach the caller only through the
 * supplied callback, never through a return value.
 */
package com.galrafen.you.libs.http;

import com.galrafen.you.libs.http.api.ApiClient;
import com.galrafen.you.libs.http.api.LoadingCallback;
import com.galrafen.you.libs.http.api.RequestCallback;
import com.galrafen.you.libs.http.api.ResponseObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.UploadItem;

/**
 * Public facade. Every method only forwards to HttpRequester or ApiClient.
 */
public class HttpHelper {
    /**
     * DELETE with no body; the overloads below add a header map or a JSON string body.
     */
    public static void delete(String where, RequestCallback callback) {
        HttpRequester.deleteRequest(where, callback);
    }

    /**
     * Odd-length params throw IllegalArgumentException here, before any network check.
     */
    public static void get(String where, RequestCallback callback, Object... params) {
        get(where, callback, HttpRequester.changeToMap(params));
    }

    public static void post(String where, RequestCallback callback, Object... params) {
        post(where, callback, HttpRequester.changeToMap(params));
    }

    /**
     * Only item.path is used; the item's other fields are ignored.
     */
    public static void upload(UploadItem item, RequestCallback callback) {
        List<String> items = new ArrayList<>();
        items.add(item.path);
        upload(items, callback);
    }

    /**
     * A null or empty list returns without calling the callback at all; two items give a two-path
     * list in the same order.
     */
    public static void upload3(List<UploadItem> itemList, RequestCallback callback) {
        if (itemList != null && itemList.size() > 0) {
            List<String> items = new ArrayList<>();
            for (UploadItem m : itemList) {
                items.add(m.path);
            }
            upload(items, callback);
        }
    }

    /**
     * Unlike upload3, a null or empty list still calls ApiClient.uploadUrl, with an empty path
     * list.
     */
    public static void uploadUrl(boolean newApi, String url, RequestCallback callback, List<UploadItem> itemList, Object... params) {
        List<String> items = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (UploadItem m : itemList) {
                items.add(m.path);
            }
        }
        ApiClient.uploadUrl(newApi, url, callback, items, params);
    }

    /**
     * Same as the varargs uploadUrl, except the params arrive as a ready map.
     */
    public static void uploadUrl2(boolean newApi, String url, RequestCallback callback, List<UploadItem> itemList, Map<String, Object> map) {
        List<String> items = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (UploadItem m : itemList) {
                items.add(m.path);
            }
        }
        ApiClient.uploadUrl(newApi, url, callback, items, map);
    }

    public static void delete(String where, RequestCallback callback, Map<String, Object> headerMap) {
        HttpRequester.deleteRequest(where, callback, headerMap);
    }

    public static void get(String where, RequestCallback callback, Map<String, Object> params) {
        HttpRequester.request(false, where, callback, params);
    }

    public static void post(String where, RequestCallback callback, Map<String, Object> params) {
        HttpRequester.request(true, where, callback, params);
    }

    public static void delete(String where, RequestCallback callback, String json) {
        HttpRequester.deleteRequest(where, callback, json);
    }

    /**
     * url is placed in the path list that upload(List) hands to ApiClient.upload.
     */
    public static void upload(String url, RequestCallback callback) {
        List<String> _Files = new ArrayList<>();
        _Files.add(url);
        upload(_Files, callback);
    }

    public static void upload(List<String> paths, RequestCallback callback) {
        ApiClient.upload(paths, callback);
    }

    /**
     * Always sends exactly one file with newApi false; param goes to the varargs form of
     * ApiClient.uploadUrl.
     */
    public static void uploadUrl(String url, RequestCallback callback, String file, Object... param) {
        List<String> _Files = new ArrayList<>();
        _Files.add(file);
        ApiClient.uploadUrl(false, url, callback, _Files, param);
    }

    /**
     * Takes a LoadingCallback rather than a RequestCallback and forwards it to ApiClient.upload2.
     */
    public static void upload2(List<String> paths, LoadingCallback uploadCallback) {
        ApiClient.upload2(paths, uploadCallback);
    }

    /**
     * Forwards to requestSingle, the only request path that subscribes on the IO scheduler.
     */
    public static void getSinge(String where, ResponseObserver callback, Map<String, Object> params) {
        HttpRequester.requestSingle(where, callback, params);
    }

    public static void patchByJson(String where, RequestCallback callback, String json) {
        HttpRequester.requestJsonPatch(where, callback, json);
    }

    /**
     * params must hold a blob value that is already JSON text, because it is spliced unquoted into
     * {"blob":...}.
     */
    public static void postBody(String where, RequestCallback callback, Map<String, Object> params) {
        HttpRequester.requestBody(where, callback, params);
    }

    public static void postBodyVideo(String where, RequestCallback callback, String json) {
        HttpRequester.requestBodyVideo(where, callback, json);
    }

    public static void postByJson(String where, RequestCallback callback, String json) {
        HttpRequester.requestJsonPost(where, callback, json);
    }

    /**
     * where is the full target URL; headerMap must carry Content-MD5, Content-Disposition and
     * Cache-Control, and the file is sent as image/jpeg.
     */
    public static void putBody(String where, RequestCallback callback, Map<String, Object> headerMap, File body) {
        HttpRequester.putRequest(where, callback, headerMap, body);
    }

    /**
     * Same contract as putBody, with application/octet-stream as the body type.
     */
    public static void putBodyVideo(String where, RequestCallback callback, Map<String, Object> headerMap, File body) {
        HttpRequester.putRequestVideo(where, callback, headerMap, body);
    }

    /**
     * Sends json as the PUT body, whereas putNormalRequest below sends no body and passes
     * headerMap to httpPut instead.
     */
    public static void putNormalBody(String where, RequestCallback callback, String json) {
        HttpRequester.putNormalRequest(where, callback, json);
    }

    public static void putNormalRequest(String where, RequestCallback callback, Map<String, Object> headerMap) {
        HttpRequester.putNormalRequest(where, callback, headerMap);
    }

    public static void uploadBuffer(byte[] fileBuffer, RequestCallback callback) {
        ApiClient.upload(fileBuffer, callback);
    }

    /**
     * Varargs form of getSinge, with the same key/value pair rules as get.
     */
    public static void singleGet(String where, ResponseObserver callback, Object... params) {
        getSinge(where, callback, HttpRequester.changeToMap(params));
    }
}
