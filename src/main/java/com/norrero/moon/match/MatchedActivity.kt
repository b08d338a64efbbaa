/*
 * Shows the screen that follows a match. It loads the two avatars named by the route extras,
 * slides their panels in from opposite sides while a PAG animation plays, and offers three
 * actions: leave, send a fixed greeting, or open an input panel to type a message. Both sending
 * paths show a success toast and then close the page. AppConfig.isMatchPageShown is true from
 * onCreate until onDestroy, so other code can check it to tell whether this page is up.
 */
package com.norrero.moon.match

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galrafen.you.libs.base.IBYErrorActivity
import core.AppConfig
import databinding.ActivityMatchedBinding
import app.chat.panel.InputPanelDialog
import io.rong.imkit.IMCenter
import com.flipped.gobump.R
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import com.alibaba.android.arouter.launcher.ARouter
import app.util2.ClickThrottle
import app.util2.ImageLoader
import app.util2.ImageToast
import com.galrafen.you.libs.base.IBYErrorActivity as BaseActivity

@Route(path = "/match/matched_activity")
class MatchedActivity : BaseActivity() {
    
    private lateinit var binding: ActivityMatchedBinding
    
    /**
     * Used as the target id of the private conversation, both for the greeting and for the input
     * panel.
     */
    @JvmField
    @Autowired(name = "uid")
    var userId: String? = null
    @JvmField
    @Autowired(name = "avatar")
    var avatarUrl: String? = null
    @JvmField
    @Autowired(name = "target_avatar")
    var targetAvatarUrl: String? = null
    
    private var animatorSet: AnimatorSet? = null
    private var inputDialog: InputPanelDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfig.isMatchPageShown = true
        binding = ActivityMatchedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fills the @Autowired fields from the intent extras, so it has to run before initView
        // reads userId and the avatar URLs.
        ARouter.getInstance().inject(this)
        showWLMMatched = true
        
        setStatusMode()
        
        initView()
    }

    fun initView() {
        // Load Avatars
        if (!avatarUrl.isNullOrEmpty()) {
            ImageLoader.loadImage(binding.avatarLeft, avatarUrl)
        }
        if (!targetAvatarUrl.isNullOrEmpty()) {
            ImageLoader.loadImage(binding.avatarRight, targetAvatarUrl)
        }

        // Buttons
        binding.cancelButton.setOnClickListener { finish() }
        binding.sayHelloButton.setOnClickListener { sendTextMessage("Hello \uD83D\uDC4B") }
        binding.inputButton.setOnClickListener { showInputDialog() }
        
        startEntranceAnimation()
    }
    
    private fun startEntranceAnimation() {
        // Each panel starts half a screen width away from its resting place, the left one pushed
        // right and the right one pushed left. On a screen 1080 px wide, rlLeft starts at +540 and
        // rlRight at -540, and both move to 0 over 1000 ms. OvershootInterpolator carries each one
        // slightly past 0 before it settles back.
        val w = resources.displayMetrics.widthPixels
        binding.rlLeft.translationX = w / 2f
        binding.rlRight.translationX = -w / 2f
        
        val anim1 = ObjectAnimator.ofFloat(binding.rlLeft, "translationX", 0f)
        val anim2 = ObjectAnimator.ofFloat(binding.rlRight, "translationX", 0f)
        anim1.duration = 1000
        anim1.interpolator = OvershootInterpolator()
        anim2.duration = 1000
        anim2.interpolator = OvershootInterpolator()
        
        // Kept in a field so onDestroy can cancel it if the page closes while the panels are still
        // moving.
        animatorSet = AnimatorSet()
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet?.playTogether(anim1, anim2)
        animatorSet?.start()
        
        if (binding.pagView != null) {
            // Loads the matched animation from the app's assets and starts it along with the panel
            // slide.
            binding.pagView.setPath("assets://matched_bmp.pag")
            binding.pagView.setRepeatCount(1)
            binding.pagView.play()
        }
    }
    
    private fun sendTextMessage(content: String) {
        val textMessage = TextMessage.obtain(content)
        // Sends to the private conversation with userId. Only onSuccess reacts: it shows the toast
        // and finishes. If sending fails, nothing is shown and the page stays open.
        IMCenter.getInstance().sendMessage(
            Message.obtain(userId, Conversation.ConversationType.PRIVATE, textMessage),
            null,
            null,
            object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message?) {}
                override fun onSuccess(message: Message?) {
                    ImageToast(this@MatchedActivity, getString(R.string.msg_sent_success), 1).show()
                    finish()
                }
                override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {}
            }
        )
    }
    
    private fun showInputDialog() {
        // Rapid repeated taps return early, so one burst of taps does not build several panels.
        if (ClickThrottle.isRepeatedTapShort()) return
        
        // Destroys any earlier panel before a new one is made, so the field only ever holds the
        // newest instance.
        if (inputDialog != null) {
            inputDialog?.onDestroy()
            inputDialog = null
        }

        inputDialog = InputPanelDialog(userId, object : InputPanelDialog.InputPanelListener {
            override fun onSent() {
                ImageToast(this@MatchedActivity, getString(R.string.msg_sent_success), 1).show()
                finish()
            }
            // The bottom buttons stay hidden while the keyboard is up and come back when it
            // closes.
            override fun onKeyboardShown() {
                binding.bottomPanel.visibility = View.GONE
            }
            override fun onKeyboardHidden() {
                binding.bottomPanel.visibility = View.VISIBLE
            }
        })
        inputDialog?.show(supportFragmentManager, "inputDialog")
    }
    
    override fun onBackPressed() {
        super.onBackPressed()
        // Uses no enter animation and R.anim.ikr_delete as the exit animation when the page is
        // closed with back.
        overridePendingTransition(0, R.anim.ikr_delete)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Clears the shown flag and releases the PAG cache, the running animator and any open
        // input panel.
        AppConfig.isMatchPageShown = false
        binding.pagView?.freeCache()
        animatorSet?.cancel()
        inputDialog?.onDestroy()
    }
}
