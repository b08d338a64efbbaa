/*
 * Lists report reasons for the user whose id arrives in the "uid" extra. Each reason button opens
 * the "/me/report_activity" route with a fixed type string and that uid. While open, the screen is
 * registered on the default EventBus. It finishes itself when a RegisterPlaceholder event,
 * imported as PictureEvent, arrives on the main thread, and it unregisters in onDestroy.
 */
package com.norrero.moon.me

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import event.DeleteMediaEvent
import com.galrafen.you.libs.base.IBYErrorActivity
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.launcher.ARouter
import app.util2.ScreenUtils
import org.greenrobot.eventbus.Subscribe
import databinding.TBEDisabledBinding
import org.greenrobot.eventbus.ThreadMode
import com.norrero.moon.register.RegisterPlaceholder as PictureEvent

@Route(path = "/me/reportchoose_activity")
class TBEDisabledActivity : IBYErrorActivity() {

    /**
     * Stays null when no "uid" extra is passed, and is forwarded unchanged to every report route.
     */
    @Autowired(name = "uid")
    @JvmField
    var userId: String? = null

    private lateinit var binding: TBEDisabledBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TBEDisabledBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setStatusMode()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus would keep a reference to the destroyed activity and still
        // deliver events to it.
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        // Sizes the corner image as a square from ScreenUtils.getSize().
        binding.ivCorner.layoutParams = binding.ivCorner.layoutParams.apply {
            height = ScreenUtils.getSize()
            width = ScreenUtils.getSize()
        }

        binding.btnBack.setOnClickListener { view -> onBackClick(this, view) }
        binding.btnFakeProfile.setOnClickListener { view -> onFakeProfileClick(this, view) }
        binding.btnInappropriate.setOnClickListener {  view -> onInappropriateContentClick(this, view)  }
        binding.btnMalicious.setOnClickListener { view -> onMaliciousAdClick(this, view)  }
        binding.btnSaleDrugs.setOnClickListener { view -> onSaleDrugsClick(this, view)   }
        binding.btnScam.setOnClickListener { view -> onScamClick(this, view)    }
        binding.btnUnderage.setOnClickListener { view -> onUnderageClick(this, view) }
    }

    /**
     * Any posted event of this type closes the screen; its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun pictureEvent(clickImage: PictureEvent) {
        finish()
    }

    companion object {
        private fun onBackClick(activity: TBEDisabledActivity, view: View?) {
            activity.finish()
        }

        /**
         * Each reason handler builds the same route and differs only in the "type" string sent
         * with the uid.
         */
        private fun onFakeProfileClick(activity: TBEDisabledActivity, view: View?) {
            ARouter.getInstance().build("/me/report_activity").withString("type", "fakeprofile")
                .withString("uid", activity.userId).navigation()
        }

        private fun onInappropriateContentClick(activity: TBEDisabledActivity, view: View?) {
            ARouter.getInstance().build("/me/report_activity").withString("type", "inappropriatecontent")
                .withString("uid", activity.userId).navigation()
        }

        private fun onMaliciousAdClick(activity: TBEDisabledActivity, view: View?) {
            ARouter.getInstance().build("/me/report_activity").withString("type", "maliciousadvertising")
                .withString("uid", activity.userId).navigation()
        }

        private fun onSaleDrugsClick(activity: TBEDisabledActivity, view: View?) {
            ARouter.getInstance().build("/me/report_activity").withString("type", "saledruges")
                .withString("uid", activity.userId).navigation()
        }

        private fun onScamClick(activity: TBEDisabledActivity, view: View?) {
            ARouter.getInstance().build("/me/report_activity").withString("type", "scam")
                .withString("uid", activity.userId).navigation()
        }

        private fun onUnderageClick(activity: TBEDisabledActivity, view: View?) {
            ARouter.getInstance().build("/me/report_activity").withString("type", "underage")
                .withString("uid", activity.userId).navigation()
        }
    }
}
