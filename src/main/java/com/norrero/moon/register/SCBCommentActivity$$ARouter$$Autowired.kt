/*
 * Copies the three string extras of SCBCommentActivity into its injected fields when
 * ARouter.inject is called.
 */
package com.norrero.moon.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of SCBCommentActivity from the launching intent's extras
class `SCBCommentActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t = `object` as SCBCommentActivity
        // Each field keeps its current value when the intent has no extras or lacks the key, since
        // getString falls back to that value.
        t.userName = if (t.getIntent().getExtras() == null) t.userName else t.getIntent().getExtras()!!.getString("name", t.userName)
        t.mySex = if (t.getIntent().getExtras() == null) t.mySex else t.getIntent().getExtras()!!.getString("mysex", t.mySex)
        t.seekSex = if (t.getIntent().getExtras() == null) t.seekSex else t.getIntent().getExtras()!!.getString("seeksex", t.seekSex)
    }
}
