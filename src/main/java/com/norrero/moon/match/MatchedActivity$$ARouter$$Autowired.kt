/*
 * Copies launch arguments from a MatchedActivity's intent extras into its userId, avatarUrl and
 * targetAvatarUrl fields when inject is called with that activity. Each field keeps its current
 * value when there are no extras or its key is missing.
 */
package com.norrero.moon.match

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MatchedActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
       
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // A target of any other type fails this cast with a ClassCastException.
        val substitute = target as MatchedActivity
        
        // Parameters
        val savedState = if (substitute.intent.extras == null) {
            substitute.userId
        } else {
            // getString falls back to the current userId when "uid" is absent, so the field is
            // left unchanged.
            substitute.intent.extras!!.getString("uid", substitute.userId)
        }
        substitute.userId = savedState
        
        val avatar = if (substitute.intent.extras == null) {
            substitute.avatarUrl
        } else {
            substitute.intent.extras!!.getString("avatar", substitute.avatarUrl)
        }
        substitute.avatarUrl = avatar
        
        val targetAvatar = if (substitute.intent.extras == null) {
            substitute.targetAvatarUrl
        } else {
            substitute.intent.extras!!.getString("target_avatar", substitute.targetAvatarUrl)
        }
        substitute.targetAvatarUrl = targetAvatar
    }
}
