package com.norrero.moon.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter injector that fills PhoneLoginActivity.phone ("phone") and purpose ("type") from the
 * launching intent. With no extras, or a missing key, the field keeps its current value.
 */
class `PhoneLoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService:SerializationService? = null

    override fun inject(`object`:Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute:PhoneLoginActivity = `object` as PhoneLoginActivity
        substitute.phone = if (substitute.intent.extras == null) substitute.phone
            else substitute.intent.extras!!.getString("phone", substitute.phone)
        substitute.purpose = if (substitute.intent.extras == null) substitute.purpose
            else substitute.intent.extras!!.getString("type", substitute.purpose)
    }
}
