/*
 * Copies launch extras into the settings activity when ARouter.inject is called on it. It looks up
 * the SerializationService first and then casts the target, so passing any other type fails at the
 * cast.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `JHairyBothActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val jHairyBothActivity: JHairyBothActivity = target as JHairyBothActivity
        // If the extras bundle is null, the field keeps its current value; if the bundle exists
        // but has no "name" key, that current value is also kept.
        jHairyBothActivity.name =
            (if (jHairyBothActivity.intent.getExtras() == null) jHairyBothActivity.name else jHairyBothActivity.intent.getExtras()!!.getString(
                "name", jHairyBothActivity.name)
                    )
    }
}
