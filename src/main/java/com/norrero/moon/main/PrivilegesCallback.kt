/*
 * Handles the privileges response by storing the vip flag in AppSettings and copying four quota
 * counters into static fields of SFChangedActivity.
 */
package com.norrero.moon.main

import com.alibaba.fastjson.JSONObject
import com.galrafen.you.libs.bean.PrivilegesBean
import com.galrafen.you.libs.http.api.QLEMore
import core.AppSettings
import app.util2.JsonParser
import com.galrafen.you.libs.bean.PrivilegesBean as NYPhotoselectActiviyBean

class PrivilegesCallback : QLEMore<JSONObject>() {
    override fun onSuccess(result: JSONObject, message: String) {
        super.onSuccess(result, message)
        val bean = JsonParser.parseObject(result, NYPhotoselectActiviyBean::class.java)
        // These writes replace the values that applyVipPrivileges set from the login response,
        // because this request is only issued after that call and its response is handled later.
        if (bean.isVip) {
            AppSettings.getInstance().put("vip", true)
        } else {
            AppSettings.getInstance().put("vip", false)
        }
        SFChangedActivity.likeCount = bean.like_count
        SFChangedActivity.matchCount = bean.match_count
        SFChangedActivity.flashChatCount = bean.flash_chat_count
        SFChangedActivity.unlockWlmCount = bean.unlock_wlm_count
    }
}
