/*
 * Turns a raw response body into one success or failure callback. The JSON is parsed with
 * alternative field names accepted, a success passes the items cast to T, and two special codes
 * post EventBus events. Every other outcome goes through dispatchFailure, where a global
 * pre-callback from HttpConfig can take the message. Transport errors from onError are mapped to
 * codes 9997–9999, while 9994–9996 mark local outcomes. Subclasses supply onSuccess and onFailure.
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

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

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

public abstract class ApiSubscriber<T> extends DisposableSubscriber<ResponseBody> {

    /**
     * Taken from the last successful reply's timestamp or time field. It stays null until then and
     * is not changed by a failure.
     */
    protected String timestamp = null;

    @Override
    public void onNext(ResponseBody value) {
        // Set before onSuccess is called, so an exception thrown inside the subclass's onSuccess
        // is only logged and does not cause a second, failure callback.
        boolean successDelivered = false;
        try {
            String jsonStr = value.string();

            if (!TextUtils.isEmpty(jsonStr)) {
                ApiResponse result = parseResponse(jsonStr);
                // Success depends only on the success flag, not on the code. A reply without the
                // flag takes the failure path.
                if (result.success) {
                    timestamp = result.timestamp;
                    successDelivered = true;
                    onSuccess((T) result.items, result.msg);
                    return;
                }

                // The login-expired event is posted but processing continues, so the caller also
                // gets onFailure.
                if (result.code == 10401) {
                    EventBus.getDefault().post(new LoginExpiredEvent());
                }

                // Code 20110 posts the contact event and returns without any failure callback. If
                // items is not a JSON object, the cast throws and the catch reports 9995.
                if (result.code == 20110) {
                    JSONObject items = (JSONObject) result.items;
                    EventBus.getDefault().post(new ContactInfoEvent(items.getString("content"), items.getString("email")));
                    return;
                }
                dispatchFailure(result.code, result.msg, result.items);
            } else {
                dispatchFailure(9996, "Data format error", null);
            }

        } catch (Exception e) {
            Log.e("ApiSubscriber", "Result processing exceptions", e);
            if (successDelivered) {
                return;
            }
            // 9995 means the body could not be read or parsed, and 9996 means it was empty.
            dispatchFailure(9995, "Result processing exceptions", null);
        }
    }

    @Override
    public void onError(Throwable e) {
        // 取异常链中最后一个带有cause的异常
        Throwable throwable = e;
        // Example: a RuntimeException caused by a ConnectException with no cause ends with
        // throwable set to the RuntimeException, which falls through to 9999.
        while ((e.getCause()) != null) {
            throwable = e;
            e = e.getCause();
        }

        int errorCode = 9999;
        // SocketTimeoutException is not a SocketException, so it does not match this list and
        // reaches the 9997 branch. Everything else keeps 9999, and all three codes share one
        // message.
        if (throwable instanceof BindException || throwable instanceof NoRouteToHostException || throwable instanceof PortUnreachableException || throwable instanceof ConnectException || throwable instanceof SocketException || throwable instanceof ProtocolException || throwable instanceof HttpRetryException || throwable instanceof MalformedURLException || throwable instanceof UnknownHostException || throwable instanceof UnknownServiceException || throwable instanceof URISyntaxException) {
            errorCode = 9998;
        } else if (throwable instanceof SocketTimeoutException) {
            errorCode = 9997;
        }

        dispatchFailure(errorCode, "Network unavailable, please try again later.", null);
    }

    /**
     * Subclasses return false to skip the global pre-callback for their own failures.
     */
    protected boolean isPreDealFail() {
        return true;
    }

    /**
     * When the pre-callback returns true, onFailure still runs with the same code but an empty
     * message, so the subscriber is always told.
     */
    private void dispatchFailure(int errorCode, String errorMsg, Object items) {
        if (isPreDealFail() && HttpConfig.getInstance().getPreCallback() != null
                && HttpConfig.getInstance().getPreCallback().preOnFailure(errorCode, errorMsg, items)) {
            // 拦截掉后面了的事件
            onFailure(errorCode, "");
            return;
        }
        onFailure(errorCode, errorMsg);
    }

    @Override
    public void onComplete() {

    }

    /**
     * JSON.parseObject throws on text that is not JSON, which onNext reports as 9995. For each
     * pair of names the first one found wins: for example, err is used over code when both are
     * present.
     */
    private ApiResponse parseResponse(String response) {
        JSONObject object = JSON.parseObject(response);
        ApiResponse result = new ApiResponse();

        if (object.containsKey("err")) {
            result.code = object.getInteger("err");
        } else if (object.containsKey("code")) {
            result.code = object.getInteger("code");
        }

        if (object.containsKey("success")) {
            result.success = object.getBoolean("success");
        }

        if (object.containsKey("msg")) {
            result.msg = object.getString("msg");
        } else if (object.containsKey("message")) {
            result.msg = object.getString("message");
        }

        if (object.containsKey("items")) {
            result.items = object.get("items");
        } else if (object.containsKey("data")) {
            result.items = object.get("data");
        }

        if (object.containsKey("timestamp")) {
            result.timestamp = object.getString("timestamp");
        } else if (object.containsKey("time")) {
            result.timestamp = object.getString("time");
        }
        return result;
    }

    protected abstract void onSuccess(T t, String message);

    protected abstract void onFailure(int err, String msg);


    /**
     * Reports 9994 directly to onFailure, without going through the pre-callback.
     */
    public void onNetFailure() {
        onFailure(9994, "Network Error");
    }
}
