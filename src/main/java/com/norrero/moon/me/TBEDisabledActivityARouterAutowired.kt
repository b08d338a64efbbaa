/*
 * Fills userId from the "uid" launch extra. When the intent has no extras or no such key, the
 * current value stays as the default.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TBEDisabledActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as TBEDisabledActivity
        target.userId = if (target.intent.extras == null) target.userId else target.intent.extras!!.getString("uid", target.userId)
    }
}
