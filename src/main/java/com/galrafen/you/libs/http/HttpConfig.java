/*
 * Holds process-wide HTTP settings in a lazily created singleton: server base URLs, the shared
 * request header map, upload path and headers, log switches, cache directory, application context
 * and an optional pre-failure callback. Setters and header mutators return the instance so they
 * can be chained during setup. HttpRequester reads getServer and getHeaders on each request and
 * rewrites header entries through putHeader, so changes made here affect every later request.
 */
package com.galrafen.you.libs.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class HttpConfig {
    private static HttpConfig instance;
    private String cacheDir;
    private Context context;
    // Both maps start empty, never null: Retrofit rejects a null @HeaderMap.
    private HashMap<String, String> headers = new HashMap<>();
    private PreCallback preCallback;
    private String server;
    private String serverGo;
    private boolean saveLog = false;
    private boolean saveLog3 = false;
    private String uploadPath;
    private HashMap<String, String> uploadHeaders = new HashMap<>();

    /**
     * Only stored by setPreCallback and returned by getPreCallback; nothing in this class invokes
     * it.
     */
    public interface PreCallback {
        boolean preOnFailure(int i, String str, Object obj);
    }

    public static HttpConfig getInstance() {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty key is ignored, and removing a key that is not present changes nothing.
     */
    public HttpConfig deleteHeader(String key) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        // headers starts empty, so deleting before the first putHeader does nothing.
        HashMap hashMap = this.headers;
        if (hashMap == null) {
            return this;
        }
        hashMap.remove(key);
        return this;
    }

    /**
     * A null value is stored as "", while a null or empty key is ignored; a repeated key replaces
     * the old value. Compare putUploadHeader, which drops empty values instead.
     */
    public HttpConfig putHeader(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        if (value == null) {
            value = "";
        }
        if (this.headers == null) {
            this.headers = new HashMap();
        }
        this.headers.put(key, value);
        return this;
    }

    /**
     * Unlike putHeader, a null or empty value is skipped, so an existing entry for that key is
     * kept rather than cleared.
     */
    public HttpConfig putUploadHeader(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        if (this.uploadHeaders == null) {
            this.uploadHeaders = new HashMap();
        }
        this.uploadHeaders.put(key, value);
        return this;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the live map, not a copy. It is empty before any putHeader.
     */
    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * cacheDir is appended as is: "/c" gives "/c/httpLog.log", and if setCacheDir was never called
     * the result is "null/httpLog.log".
     */
    public String getLogFilePath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.cacheDir);
        stringBuilder.append("/httpLog.log");
        return stringBuilder.toString();
    }

    public PreCallback getPreCallback() {
        return this.preCallback;
    }

    public String getServer() {
        return this.server;
    }

    public String getServerGo() {
        return this.serverGo;
    }

    /**
     * Live map, like getHeaders.
     */
    public HashMap<String, String> getUploadHeaders() {
        return this.uploadHeaders;
    }

    public String getUploadPath() {
        return this.uploadPath;
    }

    public boolean isSaveLog() {
        return this.saveLog;
    }

    public boolean isSaveLog3() {
        return this.saveLog3;
    }

    /**
     * Keeps the application context rather than the Application passed in; ctx must be non-null or
     * this throws NullPointerException.
     */
    public HttpConfig setBaseContext(Application ctx) {
        this.context = ctx.getApplicationContext();
        return this;
    }

    public HttpConfig setCacheDir(String log) {
        this.cacheDir = log;
        return this;
    }

    public HttpConfig setPreCallback(PreCallback preCallback) {
        this.preCallback = preCallback;
        return this;
    }

    public HttpConfig setSaveLog(boolean saveLog) {
        this.saveLog = saveLog;
        return this;
    }

    public HttpConfig setSaveLog3(boolean saveLog3) {
        this.saveLog3 = saveLog3;
        return this;
    }

    public HttpConfig setServer(String server) {
        this.server = server;
        return this;
    }

    public HttpConfig setServerGo(String serverGo) {
        this.serverGo = serverGo;
        return this;
    }

    public HttpConfig setUpload(String uploadPath) {
        this.uploadPath = uploadPath;
        return this;
    }
}
