/*
 * Copies the "name" and "save" launch extras into the activity's fields. When an extra is absent,
 * the field keeps its current value as the default. ARouter runs this when the activity calls
 * inject.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LSuccessTextureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as LSuccessTextureActivity
        // The null check on extras comes first, because getString is called on the Bundle itself.
        target.name = if (target.intent.extras == null) target.name else target.intent.extras!!.getString("name", target.name)
        target.saveMode = target.intent.getBooleanExtra("save", target.saveMode)
    }
}
