/*
 * Handles the discount-info response: the fastjson result is re-serialised and parsed by Gson into
 * ZFDProcessFallBean, and its residue_time is stored under premium_time. A failure is only passed
 * on to the base class.
 */
package com.norrero.moon.main

import com.alibaba.fastjson.JSONObject
import com.galrafen.you.libs.bean.ZFDProcessFallBean
import com.google.gson.Gson
import com.galrafen.you.libs.http.api.QLEMore
import app.util2.PrefsProxy

class DiscountCallback : QLEMore<JSONObject>() {
    override fun onSuccess(result: JSONObject, message: String) {
        super.onSuccess(result, message)
        val bean = Gson().fromJson(result.toJSONString(), ZFDProcessFallBean::class.java)
        PrefsProxy.getStore().putObject("premium_time", bean.residue_time)
    }

    override fun onFailure(i: Int, error: String) {
        super.onFailure(i, error)
    }
}
