/*
 * Stores the fetched country list as JSON text in preferences under "countrys"; a failure leaves
 * any stored value as it was.
 */
package com.norrero.moon.register

import com.alibaba.fastjson.JSONArray
import com.galrafen.you.libs.http.api.QLEMore
import app.util2.PrefsProxy

class CountryListCallback : QLEMore<JSONArray>() {
    override fun onSuccess(result:JSONArray,message:String) {
        super.onSuccess(result, message)
        // 保存国家列表
        PrefsProxy.getStore().putString("countrys", result.toString())
    }

    override fun onFailure(code:Int,message:String?){
        super.onFailure(code,message)


    }
}
