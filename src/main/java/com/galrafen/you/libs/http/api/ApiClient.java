/*
 * Builds two lazily created Retrofit services that share the ApiClient class lock: a general API
 * service with request and optional logging interceptors, and an upload service with an explicit
 * TLS setup whose base URL is the configured server. The upload helpers check each local path,
 * wrap each file as a multipart part named "key" plus its position in the caller's list, and post
 * the parts through the upload service. On the Android main thread, they then write the server's
 * JSON reply back into those list positions. upload2 does the same while summing per-part byte
 * progress into a shared map, and uploadUrl sends files plus text fields to any path and hands the
 * raw reply to the caller's subscriber.
 */
package com.galrafen.you.libs.http.api;

import core.AppConfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.HttpConfig;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import app.util2.TaskExecutor;

/**
 * retrofit/okhttp实例配置
 */
public class ApiClient {

    /**
     * Built once by httpApi and reused by every later call; it is read and written only under the
     * ApiClient class lock.
     */
    private static ApiService apiService;
    /**
     * Built by uploadApi, which every upload method goes through, so all uploads share one OkHttp
     * client and its connection pool.
     */
    private static UploadService uploadService;

    /**
     * Sent as the media type of every file and byte part, whatever the real content of the file
     * is.
     */
    private static final String mimeType = "application/octet-stream";

    /**
     * Builds the service on the first call: 15-second connect, read and write timeouts,
     * HttpInterceptor always, and LogInterceptor only if HttpConfig has log saving on at that
     * moment. Because the instance is cached, a later change to the log setting has no effect on
     * it.
     */
    public static ApiService httpApi() {
        synchronized (ApiClient.class) {
            if (apiService == null) {
                synchronized (ApiClient.class) {
                    if (apiService == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.retryOnConnectionFailure(true).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS);

                        // OkHttp runs application interceptors in the order they are added, so
                        // HttpInterceptor handles each request before LogInterceptor sees it.
                        builder.addInterceptor(new HttpInterceptor());
                        if (HttpConfig.getInstance().isSaveLog()) {
                            builder.addInterceptor(new LogInterceptor());
                        }

                        OkHttpClient okHttpClient = builder.build();
                        //Retrofit实例
                        Retrofit retrofit = new Retrofit.Builder()
                                //设置网络请求的Url地址
                                .baseUrl("https://11")
                                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).client(okHttpClient).build();
                        apiService = retrofit.create(ApiService.class);
                    }
                }
            }
            return apiService;
        }
    }

    /**
     * Passing a null KeyStore makes the factory load the platform's default CA store. Any failure
     * is rethrown as a RuntimeException, which leaves uploadApi without an instance, so the next
     * upload attempts the build again.
     */
    private static void setSSLSocketFactory(OkHttpClient.Builder builder) {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // OkHttp needs the X509TrustManager passed next to the socket factory, so the first
            // manager the factory returns is used for both.
            X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void upload(List<String> files, final ApiSubscriber<List<String>> subscriber) {
        // A null or empty list fails with code -1 before any request is made.
        if (files == null || files.size() <= 0) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }

        // Stays null until the first local file is found, so a null value after the loop means
        // nothing needs sending.
        List<MultipartBody.Part> parts = null;
        // Positions in files of the parts actually sent, used to look up each "key"+index in the
        // reply.
        final List<Integer> indexes = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            // A blank entry aborts the whole batch, even when earlier entries were valid, and
            // nothing is uploaded.
            if (TextUtils.isEmpty(file)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            String tmpFile = file.trim();
            if (TextUtils.isEmpty(tmpFile)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            // Any string starting with "http", which includes "https", is kept as it is and not
            // sent.
            if (tmpFile.startsWith("http")) {
                // 已上传的文件
                continue;
            }
            if (tmpFile.startsWith("file://")) {
                tmpFile = tmpFile.substring(7);
            }
            File tmp = new File(tmpFile);
            if (!tmp.exists()) {
                subscriber.onFailure(-1, "Upload file path error");
                return;
            }
            RequestBody requestBody = RequestBody.create(tmp, MediaType.get(mimeType));
            if (parts == null) {
                parts = new ArrayList<>();
            }
            // The form name uses the list index i and not the part's position, so the names can
            // skip numbers, such as key1 and key3.
            parts.add(MultipartBody.Part.createFormData("key" + i, tmp.getName(), requestBody));
            indexes.add(i);
        }

        // If every entry was already remote, the list is returned unchanged as a success.
        if (parts == null || parts.size() <= 0) {
            subscriber.onSuccess(files, "Upload successful");
            return;
        }

        MultipartBody.Part[] uploadParts = new MultipartBody.Part[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            uploadParts[i] = parts.get(i);
        }

        // The upload headers and path are read from HttpConfig at call time. Results are observed
        // on the main thread, so both callbacks below run there.
        uploadApi().upload(HttpConfig.getInstance().getUploadHeaders(), HttpConfig.getInstance().getUploadPath(), uploadParts).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())//调度器
                .subscribe(new ApiSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject object, String message) {
                        // Every sent key must be in the reply. On the first missing key, onFailure
                        // is reported, but the entries already replaced earlier in this loop stay
                        // replaced in files.
                        for (int i = 0; i < indexes.size(); i++) {
                            int index = indexes.get(i);
                            String value = "key" + index;
                            if (!object.containsKey(value)) {
                                subscriber.onFailure(-1, "Upload failed");
                                return;
                            }
                            // Writes into the caller's list, so files must support set.
                            files.set(index, object.getString(value));
                        }
                        subscriber.onSuccess(files, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        subscriber.onFailure(code, message);
                    }
                });
    }

    /**
     * Same steps and reply mapping as the list upload above, with LoadingCallback also receiving
     * onLoading(totalBytes, sentBytes) as the parts are written.
     */
    public static void upload2(List<String> files, final LoadingCallback<List<String>> subscriber) {
        if (files == null || files.size() <= 0) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }

        List<MultipartBody.Part> parts = null;
        final List<Integer> indexes = new ArrayList<>();

        // 每批上传单独记录进度和总长度
        final Map<String, Long> batchProgress = new HashMap<>();
        // A one-element array lets the listener, created before the loop, read the total that the
        // loop adds up. The request is only sent after the loop ends, so the total is complete
        // before any progress arrives.
        final long[] batchTotal = new long[1];

        ProgressRequestBody.ProgressListener mListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, String key) {
                // 存放上传文件的进度，key为文件对应的name(或者说是索引)
                long count = 0L;
                // The put and the summing share one lock, so a callback for another part cannot
                // change the map while it is being iterated.
                synchronized (batchProgress) {
                    batchProgress.put(key, currentBytes);
                    for (String _key : batchProgress.keySet()) {
                        count += batchProgress.get(_key);
                    }
                }
                // 做一个快照，调用这个方法的时候，当前进度是不会改变的
                final long snapshot = count;
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onLoading(batchTotal[0], snapshot);
                    }
                });
            }
        };


        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            if (TextUtils.isEmpty(file)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            String tmpFile = file.trim();
            if (TextUtils.isEmpty(tmpFile)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            if (tmpFile.startsWith("http")) {
                // 已上传的文件
                continue;
            }
            if (tmpFile.startsWith("file://")) {
                tmpFile = tmpFile.substring(7);
            }
            File tmp = new File(tmpFile);
            if (!tmp.exists()) {
                subscriber.onFailure(-1, "Upload file path error");
                return;
            }
            // The listener key i+"" matches the index in the form name "key"+i and in
            // batchProgress.
            ProgressRequestBody requestBody = new ProgressRequestBody(tmp, mListener, i + "");
            // Only the file lengths on disk are added, not the multipart boundaries or part
            // headers.
            batchTotal[0] += tmp.length();
            if (parts == null) {
                parts = new ArrayList<>();
            }
            parts.add(MultipartBody.Part.createFormData("key" + i, tmp.getName(), requestBody));
            indexes.add(i);
        }

        if (parts == null || parts.size() <= 0) {
            subscriber.onSuccess(files, "Upload successful");
            return;
        }

        MultipartBody.Part[] uploadParts = new MultipartBody.Part[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            uploadParts[i] = parts.get(i);
        }

        uploadApi().upload(HttpConfig.getInstance().getUploadHeaders(), HttpConfig.getInstance().getUploadPath(), uploadParts).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())//调度器
                .subscribe(new ApiSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject object, String message) {
                        for (int i = 0; i < indexes.size(); i++) {
                            int index = indexes.get(i);
                            String value = "key" + index;
                            if (!object.containsKey(value)) {
                                subscriber.onFailure(-1, "Upload failed");
                                return;
                            }
                            files.set(index, object.getString(value));
                        }
                        subscriber.onSuccess(files, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        subscriber.onFailure(code, message);
                    }
                });
    }

    /**
     * Unlike httpApi, this client has no interceptors and sets TLS explicitly. Its base URL comes
     * from HttpConfig.getServer() as it is when the service is first built, and it is not read
     * again afterwards.
     */
    private static UploadService uploadApi() {
        synchronized (ApiClient.class) {
            if (uploadService == null) {
                synchronized (ApiClient.class) {
                    if (uploadService == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // 设置https
                        setSSLSocketFactory(builder);
                        // Same 15-second timeouts and retry setting as httpApi, plus the platform
                        // default hostname check.
                        builder.retryOnConnectionFailure(true).hostnameVerifier(getHostnameVerifier()).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS);
                        OkHttpClient okHttpClient = builder.build();
                        //Retrofit实例
                        Retrofit retrofit = new Retrofit.Builder()
                                //设置网络请求的Url地址
                                .baseUrl(HttpConfig.getInstance().getServer())
                                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).client(okHttpClient).build();
                        uploadService = retrofit.create(UploadService.class);
                    }
                }
            }
            return uploadService;
        }
    }

    /**
     * params are read as key, value, key, value…, and an odd count fails with -1. Keys come from
     * toString, pairs with a null value are dropped, and a repeated key keeps its last value.
     * Example: ("uid", 5, "note", null) gives {uid=5}. If all the values are null, the map stays
     * null and no fields are sent.
     */
    public static void uploadUrl(boolean emptyable, String url, final ApiSubscriber subscriber, List<String> files, Object... params) {
        if (params.length % 2 != 0) {
            subscriber.onFailure(-1, "Parameter format error");
            return;
        }

        Map<String, Object> map = null;
        if (params.length > 0) {
            int index = 0;
            while (index < params.length) {
                String key = params[index++].toString();
                Object value = params[index++];
                if (value == null) {
                    continue;
                }
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put(key, value);
            }
        }
        uploadUrl(emptyable, url, subscriber, files, map);
    }

    /**
     * When emptyable is true, a null or empty file list is rejected. When it is false, the request
     * may carry text fields only. Success or failure is decided by the subscriber's own parsing of
     * the raw reply.
     */
    public static void uploadUrl(boolean emptyable, String url, final ApiSubscriber subscriber, List<String> files, Map<String, Object> params) {
        if (emptyable && (files == null || files.size() <= 0)) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }
        int index = 0;
        if (files != null) {
            index = files.size();
        }

        int size = params == null ? 0 : params.size();

        // Files fill slots 0 to n-1 and text fields fill slots n onward. Example: 2 files and 3
        // params give an array of 5 with params at 2, 3 and 4.
        MultipartBody.Part[] uploadParts = new MultipartBody.Part[index + size];

        if (files != null && files.size() > 0) {

            // 先添加文件
            for (int i = 0; i < files.size(); i++) {
                String file = files.get(i);
                if (TextUtils.isEmpty(file)) {
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                String tmpFile = file.trim();
                if (TextUtils.isEmpty(tmpFile)) {
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                // Unlike upload and upload2, remote addresses are rejected here, because every
                // listed file has to be sent.
                if (tmpFile.startsWith("http")) {
                    subscriber.onFailure(-1, "Upload file address error");
                    return;
                }
                if (tmpFile.startsWith("file://")) {
                    tmpFile = tmpFile.substring(7);
                }
                File tmp = new File(tmpFile);
                if (!tmp.exists()) {
                    subscriber.onFailure(-1, "Upload file address error");
                    return;
                }
                RequestBody requestBody = RequestBody.create(tmp, MediaType.get(mimeType));
                uploadParts[i] = MultipartBody.Part.createFormData("key" + i, tmp.getName(), requestBody);
            }
        }

        if (params != null && params.size() > 0) {
            // 添加额外参数
            int index1 = 0;
            for (String key : params.keySet()) {
                // Values are sent through toString. The varargs overload never stores null values,
                // but a map passed in directly must not contain them.
                MultipartBody.Part part = MultipartBody.Part.createFormData(key, params.get(key).toString());
                uploadParts[index + index1] = part;
                index1++;
            }
        }

        // token and format are set first, and the HttpConfig headers are added afterwards, so a
        // header there with the same name replaces them.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", AppConfig.token);
        headerMap.put("format", "map");
        if (HttpConfig.getInstance().getHeaders() != null) {
            headerMap.putAll(HttpConfig.getInstance().getHeaders());
        }

        // The caller's subscriber gets the ResponseBody directly, so its onNext parses the reply
        // and calls onSuccess or onFailure.
        uploadApi().uploadUrl(headerMap, url, uploadParts).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())//调度器
                .subscribe(subscriber);
    }


    /**
     * Sends the bytes as the single part "key0", with a file name built from the current
     * milliseconds plus ".jpeg", and returns the string the server puts under "key0".
     */
    public static void upload(byte[] bytes, final ApiSubscriber<String> subscriber) {
        if (bytes == null || bytes.length <= 0) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }

        RequestBody requestBody = RequestBody.create(bytes, MediaType.get(mimeType));
        MultipartBody.Part part = MultipartBody.Part.createFormData("key0", System.currentTimeMillis() + ".jpeg", requestBody);

        uploadApi().upload(HttpConfig.getInstance().getUploadHeaders(), HttpConfig.getInstance().getUploadPath(), part).onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())//调度器
                .subscribe(new ApiSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject object, String message) {
                        if (!object.containsKey("key0")) {
                            subscriber.onFailure(-1, "Upload failed");
                            return;
                        }
                        String fileName = object.getString("key0");
                        subscriber.onSuccess(fileName, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        subscriber.onFailure(code, message);
                    }
                });
    }

    /**
     * Both the TLS setup and the hostname check use the platform's defaults.
     */
    private static HostnameVerifier getHostnameVerifier() {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
