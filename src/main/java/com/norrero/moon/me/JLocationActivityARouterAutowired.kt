/*
 * Injects the about-me editor's three launch extras when ARouter.inject is called on it. It looks
 * up the SerializationService first and then casts the target, so only a JLocationActivity can be
 * passed.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `JLocationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val jLocationActivity: JLocationActivity = target as JLocationActivity
        jLocationActivity.name =
            (if (jLocationActivity.intent.getExtras() == null) jLocationActivity.name else jLocationActivity.intent.getExtras()!!.getString(
                "name",
                jLocationActivity.name
            ))
        // Reads both boolean extras using the current field value as the default, so a missing
        // "save" or "comeFromMatch" leaves that field false.
        jLocationActivity.save = jLocationActivity.intent.getBooleanExtra("save", jLocationActivity.save)
        jLocationActivity.comeFromMatch = jLocationActivity.intent.getBooleanExtra("comeFromMatch", jLocationActivity.comeFromMatch)
    }
}
