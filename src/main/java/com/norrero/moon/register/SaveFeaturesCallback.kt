/*
 * Handles the favourite-features PUT. On failure it dismisses the dialog and shows the message,
 * leaving the screen open for another try. On success it wraps each name in activity.suppProperty,
 * where Curvy is already renamed Big Booty, into a bean. It then saves the JSON list to
 * AppSettings and finishes the activity.
 */
package com.norrero.moon.register

import core.AppSettings

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.norrero.moon.me.bean.SVCTransform as ZRBackgroundMatchsuccessBean
import com.galrafen.you.libs.http.api.QLEMore as ZVInterboldltalic

import app.util2.DialogManager
import app.util2.ImageToast

internal class SaveFeaturesCallback(
    private val activity: NZTextbgUnlockActivity,
    private val gson: Gson
) : ZVInterboldltalic<JSONObject?>() {
    override fun onFailure(i: Int, s: String) {
        DialogManager.dismiss()
        ImageToast(activity, s, 2).show()
    }

    override fun onSuccess(result: JSONObject?, message: String?) {
        DialogManager.dismiss()

        val featuresBeans  = ArrayList<ZRBackgroundMatchsuccessBean>()
        for (mMyFavoriteFeature in activity.suppProperty) {
            val featuresBean =  ZRBackgroundMatchsuccessBean()
            featuresBean.setName(mMyFavoriteFeature)
            featuresBeans.add(featuresBean)
        }
        AppSettings.getInstance()
            .saveFavFeatures(gson.toJson(featuresBeans))
        activity.finish()
    }
}
