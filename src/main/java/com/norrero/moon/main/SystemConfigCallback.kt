/*
 * Handles the system-config response: Gson parses a re-serialised copy of the fastjson result into
 * KHeightVideolayoutBean. The switch and view limits are stored first, then the policy links and
 * support email, and then the SLS analytics flag and excluded event list in AppConfig.
 */
package com.norrero.moon.main

import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.model.KHeightVideolayoutBean
import com.google.gson.Gson
import com.galrafen.you.libs.http.api.QLEMore
import core.AppConfig
import app.util2.PrefsProxy

class SystemConfigCallback : QLEMore<JSONObject>() {
    override fun onSuccess(result: JSONObject, message: String) {
        super.onSuccess(result, message)
        val bean = Gson().fromJson(result.toJSONString(), KHeightVideolayoutBean::class.java)

        val store = PrefsProxy.getStore()
        // The sensitive switch and both view limits are stored on every success, before the
        // app_config check runs.
        store.putBoolean("configuration_switch", bean.sensitive_switch)
        PrefsProxy.getStore().putObject("configuration_vip_count", bean.vip_daily_view_limit)
        PrefsProxy.getStore().putObject("configuration_count", bean.user_total_view_limit)

        if (bean != null && bean.app_config != null) {
            // Each link is stored only when it is non-empty, so an empty field keeps whatever
            // value was stored before. community_guidelines_url is kept under the key guide_url.
            if (bean.app_config.privacy_url.isNotEmpty()) {
                PrefsProxy.getStore().putObject("privacy_url", bean.app_config.privacy_url)
            }
            if (bean.app_config.terms_url.isNotEmpty()) {
                PrefsProxy.getStore().putObject("terms_url", bean.app_config.terms_url)
            }
            if (bean.app_config.payment_agreement_url.isNotEmpty()) {
                PrefsProxy.getStore().putObject("payment_agreement_url", bean.app_config.payment_agreement_url)
            }
            if (bean.app_config.support_email.isNotEmpty()) {
                PrefsProxy.getStore().putObject("support_email", bean.app_config.support_email)
            }
            if (bean.app_config.community_guidelines_url.isNotEmpty()) {
                PrefsProxy.getStore().putObject("guide_url", bean.app_config.community_guidelines_url)
            }
            // Configure SLS diagnostics
            AppConfig.analyticsEnabled = bean.app_sls.isEnable()
            // Events are appended to excludedEvents and never cleared here, so entries from
            // earlier responses remain.
            for (s in bean.app_sls.events) {
                AppConfig.excludedEvents.add(s)
            }
        }
    }

    override fun onFailure(i: Int, error: String) {
        super.onFailure(i, error)
    }
}
