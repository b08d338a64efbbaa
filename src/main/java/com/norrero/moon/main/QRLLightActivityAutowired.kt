/*
 * Fills QRLLightActivity's @Autowired fields from its launching intent when ARouter.inject is
 * called. Each string field is read with getString and its current value as default, so it stays
 * unchanged when the intent has no extras bundle or lacks that key. The gift list is read with
 * getSerializableExtra instead and becomes null when the key is absent.
 */
package com.norrero.moon.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QRLLightActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a QRLLightActivity makes this cast throw ClassCastException.
        val substitute = target as QRLLightActivity
        substitute.title =
            if (null == substitute.intent.extras) substitute.title else substitute.intent
                .extras.getString(
                    "title", substitute .title
                )
        substitute.content =
            if (null == substitute.intent.extras) substitute.content else substitute.intent
                .extras.getString(
                    "content", substitute .content
                )
        substitute.okButton =
            if (null == substitute.intent.extras) substitute.okButton else substitute.intent
                .extras.getString(
                    "okButton", substitute .okButton
                )
        substitute.cancelButton =
            if (null == substitute.intent.extras) substitute.cancelButton else substitute.intent
                .extras.getString(
                    "cancelButton", substitute .cancelButton
                )
        substitute.tuId =
            if (null == substitute.intent.extras) substitute.tuId else substitute.intent
                .extras.getString(
                    "tu_id", substitute .tuId
                )
        // Unlike the string fields this has no default, so a missing "gifts" extra overwrites the
        // field with null; the cast does not check the element type.
        substitute.gifts = substitute.intent.getSerializableExtra("gifts") as ArrayList<String>?
        substitute.event =
            if (null == substitute.intent.extras) substitute.event else substitute.intent
                .extras.getString(
                    "event", substitute .event
                )
    }
}
