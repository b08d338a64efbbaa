/*
 * Copies the launching intent's "birthday", "year", "month" and "day" string extras into the
 * matching EditAgeActivity fields when ARouter injects it. Each field is read and written back in
 * turn, and keeps its current value when the intent has no extras or lacks the key.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditAgeActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
       
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException when inject gets anything other than an
        // EditAgeActivity.
        val substitute = target as EditAgeActivity
        
        // Parameters
        val savedState = if (substitute.intent.extras == null) {
            substitute.birthday
        } else {
            // getString with a default returns the field's current value when the key is absent or
            // maps to null, so a missing extra leaves birthday unchanged.
            substitute.intent.extras!!.getString("birthday", substitute.birthday)
        }
        substitute.birthday = savedState
        
        val avatar = if (substitute.intent.extras == null) {
            substitute.year
        } else {
            substitute.intent.extras!!.getString("year", substitute.year)
        }
        substitute.year = avatar
        
        val targetAvatar = if (substitute.intent.extras == null) {
            substitute.month
        } else {
            substitute.intent.extras!!.getString("month", substitute.month)
        }
        substitute.month = targetAvatar
        val day = if (substitute.intent.extras == null) {
            substitute.day
        } else {
            substitute.intent.extras!!.getString("day", substitute.day)
        }
        substitute.day = day
    }
}
