/*
 * Copies the "type" intent extra into HHKLocalSingleActivity when its onCreate calls ARouter
 * inject.
 */
package com.norrero.moon.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HHKLocalSingleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService:SerializationService? = null

    override fun inject(`object`:Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute:HHKLocalSingleActivity = `object` as HHKLocalSingleActivity
        // With no extras, or no "type" key, the field keeps its current value, null by default.
        substitute.type = if (substitute.intent.extras == null) substitute.type
            else substitute.intent.extras!!.getString("type", substitute.type)
    }
}
