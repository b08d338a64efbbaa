package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import h2.a_2

class `TBEDisabledActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = a_2.c().g(SerializationService::class.java)
        val target = `object` as TBEDisabledActivity
        // Without extras, or without a "uid" key, userId keeps its prior value.
        target.userId = if (target.intent.extras == null) target.userId else target.intent.extras!!.getString("uid", target.userId)
    }
}
