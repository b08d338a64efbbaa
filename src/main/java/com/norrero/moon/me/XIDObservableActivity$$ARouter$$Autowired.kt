/*
 * Fills an XIDObservableActivity's reportType and reportedUid from the "type" and "uid" extras of
 * the intent that started it.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter

class `XIDObservableActivity$$ARouter$$Autowired` : com.alibaba.android.arouter.facade.template.ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as XIDObservableActivity
        // If the intent has no extras bundle or no such key, the field keeps its current value, so
        // a null field stays null.
        substitute.reportType = substitute.getIntent().extras?.getString("type", substitute.reportType) ?: substitute.reportType
        substitute.reportedUid = substitute.getIntent().extras?.getString("uid", substitute.reportedUid) ?: substitute.reportedUid
    }
}
