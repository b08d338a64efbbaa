/*
 * Parses the STS token response into FSGIntentCrown and initialises the SlsLogger singleton with
 * it, passing the WMInject instance when obtaining the logger.
 */
package com.norrero.moon.main

import com.alibaba.fastjson.JSONObject
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.bean.FSGIntentCrown
import com.galrafen.you.libs.http.api.QLEMore
import app.util2.JsonParser
import app.util2.SlsLogger

class StsTokenCallback : QLEMore<JSONObject>() {
    override fun onSuccess(result: JSONObject, message: String) {
        super.onSuccess(result, message)
        val crown = JsonParser.parseObject(result, FSGIntentCrown::class.java)
        SlsLogger.getInstance(WMInject.getInstance()).init(crown)
    }
}
