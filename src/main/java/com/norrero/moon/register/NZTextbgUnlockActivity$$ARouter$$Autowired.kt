/*
 * Fills NZTextbgUnlockActivity's fields from the launching intent when ARouter injects it. The
 * nick_name, gender, sexuality and age strings keep their current value when absent, while the
 * tags, myfeatures and covers lists and the fromTag and fromedit flags are read straight from the
 * intent.
 */
package com.norrero.moon.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `NZTextbgUnlockActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = o as NZTextbgUnlockActivity
        // getSerializableExtra returns null for a missing key, so tags becomes null rather than
        // keeping its value.
        activity.tags = (activity.intent.getSerializableExtra("tags") as ArrayList<String>?)
        activity.nickName = if (null == activity.intent.extras) activity.nickName else activity.intent.extras!!.getString("nick_name", activity.nickName)
        activity.gender = if (null == activity.intent.extras) activity.gender else activity.intent.extras!!.getString("gender", activity.gender)
        activity.sexuality = if (null == activity.intent.extras) activity.sexuality else activity.intent.extras!!.getString("sexuality", activity.sexuality)
        activity.age = if (null == activity.intent.extras) activity.age else activity.intent.extras!!.getString("age", activity.age)
        // The current fromTag is the default when "fromTag" is absent; the !! throws
        // NullPointerException if that field is still null.
        activity.fromTag = activity.intent.getBooleanExtra("fromTag", activity.fromTag!!)
        activity.fromEdit = activity.intent.getBooleanExtra("fromedit", activity.fromEdit!!)
        activity.myFeatures = (activity.intent.getSerializableExtra("myfeatures") as ArrayList<String>?)
        activity.covers = (activity.intent.getSerializableExtra("covers") as ArrayList<String>?)
    }
}
