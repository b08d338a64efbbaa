/*
 * Handles the registration POST sent by the activity's Next button. On failure it dismisses the
 * progress dialog, tracks the cause as message:code and shows the message. On success it stores
 * the returned profile and logs the analytics instance in with its id. It then applies privileges,
 * tracks the success, requests the IM token, opens /main/main_activity, stores the device ids and
 * finishes SFChangedActivity.
 */
package com.norrero.moon.register

import core.AppSettings

import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.SFChangedActivity
import com.norrero.moon.main.model.LoginResultBean as CDSlideBean
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.http.api.QLEMore as ZVInterboldltalic

import com.alibaba.android.arouter.launcher.ARouter

import app.util2.DialogManager
import app.util2.ImageToast
import app.util2.JsonParser

internal class RegisterCallback(
    private val activity: NZTextbgUnlockActivity
) : ZVInterboldltalic<JSONObject?>() {
    override fun onFailure(i: Int, s: String) {
        DialogManager.dismiss()
        activity.trackRegisterFail(s + ":" + i)
        ImageToast(activity, s, 2).show()
    }

    override fun onSuccess(result: JSONObject?, message: String?) {
        DialogManager.dismiss()
        val `object` = result
        val bean = JsonParser.parseObject(
            `object`,
            CDSlideBean::class.java
        )
        AppSettings.getInstance().saveProfile(`object`)
        WMInject.getInstance().teInstance.login(`object`?.getString("id"))
        activity.applyVipPrivileges(bean)
        activity.trackRegisterSuccess()
        // Leads to ImTokenCallback, which connects RongIM with the token from the response.
        activity.fetchImToken()
        ARouter.getInstance().build("/main/main_activity").navigation()
        activity.refreshDeviceIds()
        WMInject.getInstance().getTaskArrow().finishActivity(SFChangedActivity::class.java)
    }

    override fun onNetFailure() {
        super.onNetFailure()
    }
}
