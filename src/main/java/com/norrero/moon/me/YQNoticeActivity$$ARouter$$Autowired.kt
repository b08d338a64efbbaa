/*
 * Copies the "name" extra from the launch intent into YQNoticeActivity.pageName when ARouter
 * injects an instance.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `YQNoticeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as YQNoticeActivity
        // Keeps the current pageName when there are no extras or no "name" key.
        substitute.pageName = substitute.intent.extras?.getString("name", substitute.pageName) ?: substitute.pageName
    }
}
