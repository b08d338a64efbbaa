/*
 * Reads the "token" field from the IM-token response and starts a RongIM connection with it,
 * reporting to ConnectResultCallback.
 */
package com.norrero.moon.register

import com.alibaba.fastjson.JSONObject
import com.galrafen.you.libs.http.api.QLEMore

import io.rong.imkit.RongIM

internal class ImTokenCallback : QLEMore<JSONObject>() {
    override fun onSuccess(result: JSONObject?, message: String?) {
        super.onSuccess(result, message)
        RongIM.connect(
            result?.getString("token"),
            ConnectResultCallback()
        )
    }
}
