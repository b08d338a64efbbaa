/*
 * Shows a dialog-styled reward offer whose title, content, button labels, gift list and event name
 * arrive as ARouter route extras, and logs which of its three buttons was tapped. In onCreate the
 * binding is set first, then ARouter.inject fills the @Autowired fields, and only then does
 * initView read them, so moving inject after initView would leave every label null. Confirming
 * logs the choice, posts tu_id to "v1/rewards", posts a RewardEvent on EventBus and finishes;
 * declining or closing only logs and finishes.
 */
package com.norrero.moon.main

import android.os.Bundle
import android.view.View
import app.util2.EventTracker
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.galrafen.you.libs.base.DEOConversionXtensionActivity
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import org.greenrobot.eventbus.EventBus
import event.RewardEvent
import com.alibaba.android.arouter.launcher.ARouter
import o2.QrlLightBinding
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar

@Route(path = "/main/welfare_activity")
class QRLLightActivity : DEOConversionXtensionActivity() {
    @JvmField
    @Autowired(name = "title")
    var title: String? = null

    @JvmField
    @Autowired(name = "content")
    var content: String? = null

    @JvmField
    @Autowired(name = "okButton")
    var okButton: String? = null

    @JvmField
    @Autowired(name = "cancelButton")
    var cancelButton: String? = null

    @JvmField
    @Autowired(name = "tu_id")
    var tuId: String? = null

    /**
     * Created fresh in each onCreate and filled only by initView with one gift per line.
     */
    lateinit var bottomContent: StringBuffer

    @JvmField
    @Autowired(name = "gifts")
    var gifts: ArrayList<String>? = null

    @JvmField
    @Autowired(name = "event")
    var event: String? = null

    private lateinit var cornerLockable: QrlLightBinding

    /**
     * Declares no members of its own, so the response to the rewards post gets only what QLEMore
     * does by default.
     */
    class RewardsCallback : QLEMore<JSONObject>()

    override fun getDialogParams() = DEOConversionXtensionActivity.DialogParams(1.0f, 1.0f, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cornerLockable = QrlLightBinding.inflate(layoutInflater)
        setContentView(cornerLockable.root)
        ARouter.getInstance().inject(this)
        setDialogStyle(true)
        bottomContent = StringBuffer()
        initView()
    }

    private fun requestRewards() {
        // Sends tu_id as the "tu_id" parameter; a null tuId is passed through as is.
        TGAddressAvatar.post("v1/rewards", RewardsCallback(), "tu_id", tuId)
    }

    private fun initView() {
        cornerLockable.titleView.text = title
        cornerLockable.contentView.text = content
        cornerLockable.okButton.text = okButton
        cornerLockable.cancelButton.text = cancelButton
        // Each gift gets a trailing newline, so ["A","B"] shows as "A\nB\n"; a null list leaves
        // bottomText empty.
        if (gifts != null) {
            for (str in gifts!!) {
                bottomContent.append("$str\n")
            }
        }
        cornerLockable.bottomText.text = bottomContent.toString()
        cornerLockable.okButton.setOnClickListener { view -> onSubmitClick(this, view) }
        cornerLockable.cancelButton.setOnClickListener { view -> onDeclineClick(this, view) }
        cornerLockable.closeButton.setOnClickListener { view -> onCloseClick(this, view) }
    }

    private fun onSubmitClick(activity: QRLLightActivity, view: View?) {
        EventTracker.trackEvent(WMInject.getInstance().teInstance, "reward_submit", "click_type", "yes")
        // The "tumbsup_show" event is logged only when an "event" extra was routed in;
        // "reward_submit" is logged every time.
        val event = activity.event
        if (event != null) {
            EventTracker.trackEvent(
                WMInject.getInstance().teInstance,
                "tumbsup_show",
                "event", event,
                "tumbsup_type", "normal"
            )
        }
        // No result of the request is checked here; the RewardEvent is posted and the screen
        // finishes right after the post call returns.
        activity.requestRewards()
        EventBus.getDefault().post(RewardEvent())
        activity.finish()
    }

    private fun onDeclineClick(activity: QRLLightActivity, view: View?) {
        EventTracker.trackEvent(WMInject.getInstance().teInstance, "reward_submit", "click_type", "no")
        activity.finish()
    }

    private fun onCloseClick(activity: QRLLightActivity, view: View?) {
        EventTracker.trackEvent(WMInject.getInstance().teInstance, "reward_submit", "click_type", "close")
        activity.finish()
    }

}
