/*
 * Turns a raw Single<ResponseBody> reply into typed callbacks. onSuccess reads the whole body and
 * parses it into an ApiResponse, accepting either of two key names for each field. It hands items
 * and msg to the subclass onSuccess when success is true, and otherwise routes through
 * notifyFailure. onError maps network exceptions to numeric states 9997 to 9999. notifyFailure
 * first lets the global pre-callback from HttpConfig handle the failure. Some server codes also
 * post EventBus events: login expiry, and contact info, which replaces the failure callback
 * entirely.
 */
package com.galrafen.you.libs.http.api;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;
import android.util.Log;

import event.ContactInfoEvent;
import event.LoginExpiredEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.HttpConfig;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.ResponseBody;

public abstract class ResponseObserver<T> implements SingleObserver<ResponseBody> {

    /**
     * Set from the reply only when a successful reply is delivered; it keeps the previous value
     * otherwise.
     */
    protected String timestamp = null;

    private ApiResponse parseResponse(String responseBody) {
        // Non-JSON text makes this throw, which onSuccess catches and reports as 9995.
        JSONObject jsonObject = JSON.parseObject(responseBody);
        ApiResponse responseObject = new ApiResponse();
        // When a key is missing, the field keeps its default, so a reply without success counts as
        // a failure with code 0 and a null msg.
        if (jsonObject.containsKey("err")) {
            responseObject.code = jsonObject.getInteger("err");
        } else if (jsonObject.containsKey("code")) {
            responseObject.code = jsonObject.getInteger("code");
        }
        if (jsonObject.containsKey("success")) {
            responseObject.success = jsonObject.getBoolean("success");
        }
        if (jsonObject.containsKey("msg")) {
            responseObject.msg = jsonObject.getString("msg");
        } else if (jsonObject.containsKey("message")) {
            responseObject.msg = jsonObject.getString("message");
        }
        if (jsonObject.containsKey("items")) {
            responseObject.items = jsonObject.get("items");
        } else if (jsonObject.containsKey("data")) {
            responseObject.items = jsonObject.get("data");
        }
        if (jsonObject.containsKey("timestamp")) {
            responseObject.timestamp = jsonObject.getString("timestamp");
        } else if (jsonObject.containsKey("time")) {
            responseObject.timestamp = jsonObject.getString("time");
        }
        return responseObject;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        onSubscribeOuter(disposable);
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        boolean successDelivered = false;
        try {
            // string() reads and consumes the whole body, so it can be read only once.
            String html = responseBody.string();
            if (!TextUtils.isEmpty(html)) {
                ApiResponse responseObject = this.parseResponse(html);
                if (responseObject.success) {
                    timestamp = responseObject.timestamp;
                    successDelivered = true;
                    // The cast is unchecked; items is whatever fastjson produced for that key,
                    // such as a JSONObject or JSONArray.
                    onSuccess((T) responseObject.items, responseObject.msg);
                } else {
                    //未授权
                    if (10401 == responseObject.code) {
                        // Login expiry is posted as an event and then still falls through to
                        // notifyFailure below.
                        EventBus.getDefault().post(new LoginExpiredEvent());
                    }
                    if (20110 == responseObject.code) {
                        // Code 20110 posts contact details and skips notifyFailure, so the
                        // subclass receives no failure callback.
                        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) responseObject.items;
                        EventBus.getDefault().post(new ContactInfoEvent(jsonObject.getString("content"), jsonObject.getString("email")));
                    } else {
                        notifyFailure(responseObject.code, responseObject.msg, responseObject.items);
                    }
                }
            } else {
                notifyFailure(9996, "Data format error", null);
            }
        } catch (Exception ex) {
            // An exception thrown by the subclass onSuccess is logged and not reported as a failure.
            Log.e("ResponseObserver", "Result processing exceptions", ex);
            // Prevents a second failure callback after success was already delivered.
            if (successDelivered) {
                return;
            }
            notifyFailure(9995, "Result processing exceptions", null);
        }
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = "Request failed";
        int errorState = 9998;
        Throwable exception = e;
        // The loop stops one step above the root cause; for a chain A caused by B caused by C it
        // leaves exception as B, and as e itself when e has no cause.
        while (e.getCause() != null) {
            exception = e;
            e = e.getCause();
        }
        // These three are SocketException subclasses, so they must be tested before the
        // SocketException branch below or they would lose their message.
        if (exception instanceof BindException || exception instanceof NoRouteToHostException || exception instanceof PortUnreachableException) {
            errorMsg = "Server Exception";
        } else if (exception instanceof ConnectException || exception instanceof SocketException || exception instanceof ProtocolException) {
            // 保持默认错误信息
        } else if (exception instanceof HttpRetryException || exception instanceof MalformedURLException ||
                exception instanceof UnknownHostException || exception instanceof UnknownServiceException ||
                exception instanceof URISyntaxException) {
            errorMsg = "Request invalid";
        } else if (exception instanceof SocketTimeoutException) {
            errorMsg = "Request Timeout";
            errorState = 9997;
        } else {
            // Anything not listed keeps "Request failed" but gets state 9999.
            errorState = 9999;
        }
        notifyFailure(errorState, errorMsg, null);
    }

    protected abstract void onSuccess(T t, String message);

    /**
     * Subclasses return false to skip the global pre-callback and always get the real message.
     */
    protected boolean isPreDealFail() {
        return true;
    }

    private void notifyFailure(int errorState, String errorMsg, Object items) {
        if (this.isPreDealFail() && (HttpConfig.getInstance().getPreCallback() != null)) {
            // 通用异常处理
            boolean isPreDeal = HttpConfig.getInstance().getPreCallback().preOnFailure(errorState, errorMsg, items);
            // An empty message tells the subclass the pre-callback has already handled this
            // failure.
            if (isPreDeal) {
                this.onFailure(errorState, "");
            } else {
                this.onFailure(errorState, errorMsg);
            }
        } else {
            this.onFailure(errorState, errorMsg);
        }
    }

    protected abstract void onFailure(int errorState, String errorMsg);

    protected abstract void onSubscribeOuter(Disposable disposable);

    /**
     * Calls onFailure directly, bypassing the pre-callback, with the state MinTimeCallback
     * delivers without delay.
     */
    public void onNetFailure() {
        onFailure(9994, "Network Error");
    }

}
