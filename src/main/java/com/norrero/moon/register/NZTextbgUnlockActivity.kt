/*
 * Lets the user pick favourite body features by tapping images that drop into physicsLayout, a
 * jbox2d-backed layout whose gravity follows the accelerometer. onCreate reads routed extras and
 * chooses an 11- or 15-slot set by sexuality. initView fills the slots, buildFeatureViews attaches
 * the images, and scheduleAutoClick then replays earlier picks. Dropping an image adds its slot
 * name to suppProperty; tapping the slot plays an animation, destroys the image's body and
 * rebuilds the image there. Next renames Curvy to Big Booty and either returns the list, saves it,
 * or posts the whole registration, whose callbacks call back into this activity.
 */
package com.norrero.moon.register

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.SFChangedActivity
import com.norrero.moon.main.model.LoginResultBean as CDSlideBean
import com.norrero.moon.match.model.FavFeaturesBean as DUnlockInterltalicBean
import com.norrero.moon.me.model.VVORoundMediumBean
import com.norrero.moon.register.bean.XINStringBean
import com.flipped.gobump.R
import com.google.gson.Gson
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import com.galrafen.you.libs.http.api.QLEMore

import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.model.UserInfo

import core.AppSettings

import app.util2.ClickThrottle
import app.util2.DialogManager
import app.util2.EventTracker
import app.util2.ImageToast
import app.util2.JsonParser
import app.util2.PrefsProxy
import app.util2.ScreenUtils as SystemUtils
import app.util2.ViewUtils

import com.alibaba.android.arouter.launcher.ARouter
import ic.ClickHelper
import o2.ActivityRegisterBinding
import org.jbox2d.dynamics.Body
import com.norrero.moon.register.widget.FeatureItem

/**
 * Acts as its own SensorEventListener: registerSensor subscribes it during onCreate and onDestroy
 * unsubscribes it.
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Route(path = "/register/select_body_detail_activity")
class NZTextbgUnlockActivity : IBYErrorActivity(), SensorEventListener {

    @JvmField
    @Autowired(name = "tags")
    var tags: java.util.ArrayList<String>? = null

    /**
     * Passed unchanged into the registration body, as are gender, myFeatures and covers.
     */
    @JvmField
    @Autowired(name = "nick_name")
    var nickName: String? = null

    @JvmField
    @Autowired(name = "gender")
    var gender: String? = null

    /**
     * Selects the slot set: "female" and "male" use 11 llFeature slots, and "other" uses 15
     * llOtherFeature slots. Any other value, null included, gets the 15-entry lists, but
     * buildFeatureViews reads only the first 11. This value is also sent in the registration body.
     */
    @JvmField
    @Autowired(name = "sexuality")
    var sexuality: String? = null

    /**
     * Sent as the birthday field of the registration body.
     */
    @JvmField
    @Autowired(name = "age")
    var age: String? = null

    @JvmField
    @Autowired(name = "myfeatures")
    var myFeatures: java.util.ArrayList<String>? = null

    @JvmField
    @Autowired(name = "covers")
    var covers: java.util.ArrayList<String>? = null

    /**
     * Picked feature names in drop order, with no duplicates. It holds slot names while the user
     * picks, and holds Big Booty in place of Curvy once Next has been tapped. It is internal
     * because SaveFeaturesCallback reads it after a successful save.
     */
    internal lateinit var suppProperty: ArrayList<String>

    /**
     * Drawable for each slot index; index i is shown in featureItems[i], so both lists must keep
     * the same order. It must be assigned before buildFeatureViews or addFeatureView runs, because
     * reading an unset lateinit throws.
     */
    private lateinit var bintrayReleased: IntArray
    /**
     * Random order of 1-based slot numbers, used only to stagger the entrance animations.
     */
    private var positions: IntArray? = null
    /**
     * Slot layout and feature name for each index, filled by initView. While it is null,
     * buildFeatureViews attaches no images.
     */
    private var featureItems: List<FeatureItem>? = null

    /**
     * Kept so onDestroy can unregister this activity as a listener.
     */
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    /**
     * When true and not editing, Next saves only the favourite list through v1/favfeatures instead
     * of registering.
     */
    @JvmField
    @Autowired(name = "fromTag")
    var fromTag: Boolean? = false

    /**
     * When true, Next hands the list back to the caller with result code 107 and sends no request.
     */
    @JvmField
    @Autowired(name = "fromedit")
    var fromEdit: Boolean? = false

    /**
     * True only until scheduleAutoClick has finished. While it is true, image and slot clicks skip
     * the ViewUtils.isFastClick check, so the back-to-back replayed clicks are not filtered.
     */
    private var canTap: Boolean = true

    /**
     * View binding for the screen; it is assigned first in onCreate, before any view is touched.
     */
    private lateinit var cornerLockable: ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cornerLockable = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(cornerLockable.root)
        super.setStatusMode(false)
        // Must run before tags, sexuality and the other routed fields are read below, since it is
        // what fills them.
        ARouter.getInstance().inject(this)

        initUserInfoProvider()
        setStatusMode()

        // 将original special features转换为curvy
        if (tags != null) {
            // For example, tags [Big Booty, Tattoo] become [Curvy, Tattoo], which matches the slot
            // name Curvy so scheduleAutoClick can find that slot.
            for (i in tags?.indices!!) {
                if (tags!![i] == "Big Booty") {
                    tags!![i] = "Curvy"
                }
            }
        }
        // Each array holds one drawable per slot in featureItems order: 11 for female and male,
        // and 15 for every other value.
        if (sexuality == "female") {
            bintrayReleased = intArrayOf(
                    io.rong.imkit.R.drawable.recycle_true_d6,
                    io.rong.imkit.R.drawable.player_arrow,
                    io.rong.imkit.R.drawable.info_saved,
                    io.rong.imkit.R.drawable.host_interpolator_reply,
                    io.rong.imkit.R.drawable.regression_with_u,
                    io.rong.imkit.R.drawable.uploading_addbg,
                    io.rong.imkit.R.drawable.empty_profile_creator,
                    io.rong.imkit.R.drawable.obtain_reference,
                    io.rong.imkit.R.drawable.preload_purchase,
                    io.rong.imkit.R.drawable.thread_textbg_master,
                    io.rong.imkit.R.drawable.slim_curvy_mine
            )
        } else if (sexuality == "male") {
            bintrayReleased = intArrayOf(
                    io.rong.imkit.R.drawable.last_prompt,
                    io.rong.imkit.R.drawable.scrollable_slim,
                    io.rong.imkit.R.drawable.easing_drag,
                    io.rong.imkit.R.drawable.adff_sort,
                    io.rong.imkit.R.drawable.link_popwindow,
                    io.rong.imkit.R.drawable.build_release_v,
                    io.rong.imkit.R.drawable.permission_dimension_pager,
                    io.rong.imkit.R.drawable.subscriber_editdata,
                    io.rong.imkit.R.drawable.simple_moprofile,
                    io.rong.imkit.R.drawable.addbg_unfollow_money,
                    io.rong.imkit.R.drawable.dimens_connecting_translate
            )
        } else {
            bintrayReleased = intArrayOf(
                    io.rong.imkit.R.drawable.sheet_boost,
                    io.rong.imkit.R.drawable.tips_sort,
                    io.rong.imkit.R.drawable.boosts_done_black,
                    io.rong.imkit.R.drawable.crop_report_volume,
                    io.rong.imkit.R.drawable.sexselect_bold,
                    io.rong.imkit.R.drawable.crush_matchsuccess,
                    io.rong.imkit.R.drawable.container_blur,
                    io.rong.imkit.R.drawable.destroy_adff,
                    io.rong.imkit.R.drawable.network_toast,
                    io.rong.imkit.R.drawable.switchbtn_flash_bigbooty,
                    io.rong.imkit.R.drawable.post_holders_blacka,
                    io.rong.imkit.R.drawable.touch_fragment,
                    io.rong.imkit.R.drawable.gender_bule,
                    io.rong.imkit.R.drawable.judge_revolve_content,
                    io.rong.imkit.R.drawable.page_scroller
            )
        }

        // Created before initView and the calls below, so refreshSuppLabel and the click handlers
        // start from an empty list.
        suppProperty = ArrayList()

        // Order matters: initView fills featureItems, buildFeatureViews then reads featureItems
        // and bintrayReleased, and scheduleAutoClick clicks the images those calls attached.
        initView()
        setupClickListeners()
        registerSensor()
        setupFeatureViews()
        scheduleAutoClick()
        // Gives the Next button its initial style and text from the empty selection.
        refreshSuppLabel()
        // Slot backgrounds follow the same sexuality split; the last branch styles all 15
        // llOtherFeature slots.
        if (sexuality == "female") {
            cornerLockable.llFeature1.background = getDrawable(io.rong.imkit.R.drawable.watermark_find_behavior)
            cornerLockable.llFeature2.background = getDrawable(io.rong.imkit.R.drawable.country_poplist_border)
            cornerLockable.llFeature3.background = getDrawable(io.rong.imkit.R.drawable.radius_coordinator)
            cornerLockable.llFeature4.background = getDrawable(io.rong.imkit.R.drawable.initializer_scanner)
            cornerLockable.llFeature5.background = getDrawable(io.rong.imkit.R.drawable.dark_save)
            cornerLockable.llFeature6.background = getDrawable(io.rong.imkit.R.drawable.silent_shadow_watcher)
            cornerLockable.llFeature7.background = getDrawable(io.rong.imkit.R.drawable.canine_choice)
            cornerLockable.llFeature8.background = getDrawable(io.rong.imkit.R.drawable.info_country_density)
            cornerLockable.llFeature9.background = getDrawable(io.rong.imkit.R.drawable.camera_boost_backgroud)
            cornerLockable.llFeature10.background = getDrawable(io.rong.imkit.R.drawable.eader_curvy_wimdow)
            cornerLockable.llFeature11.background = getDrawable(io.rong.imkit.R.drawable.interblack_unlike_history)
        } else if (sexuality == "male") {
            cornerLockable.llFeature1.background = getDrawable(io.rong.imkit.R.drawable.finish_image)
            cornerLockable.llFeature2.background = getDrawable(io.rong.imkit.R.drawable.ucrop_receiver)
            cornerLockable.llFeature3.background = getDrawable(io.rong.imkit.R.drawable.onversation_multi_layer)
            cornerLockable.llFeature4.background = getDrawable(io.rong.imkit.R.drawable.mytags_image)
            cornerLockable.llFeature5.background = getDrawable(io.rong.imkit.R.drawable.interblack_speed)
            cornerLockable.llFeature6.background = getDrawable(io.rong.imkit.R.drawable.hacky_closeprofile)
            cornerLockable.llFeature7.background = getDrawable(io.rong.imkit.R.drawable.interpolator_photos_height)
            cornerLockable.llFeature8.background = getDrawable(io.rong.imkit.R.drawable.entry_recently_muted)
            cornerLockable.llFeature9.background = getDrawable(io.rong.imkit.R.drawable.fffa_easing)
            cornerLockable.llFeature10.background = getDrawable(io.rong.imkit.R.drawable.carousel_audio)
            cornerLockable.llFeature11.background = getDrawable(io.rong.imkit.R.drawable.user_track)
        } else {
            cornerLockable.llOtherFeature1.background = getDrawable(io.rong.imkit.R.drawable.circle_impl)
            cornerLockable.llOtherFeature2.background = getDrawable(io.rong.imkit.R.drawable.simple_video_instrumented)
            cornerLockable.llOtherFeature3.background = getDrawable(io.rong.imkit.R.drawable.purchase_refuse_android)
            cornerLockable.llOtherFeature4.background = getDrawable(io.rong.imkit.R.drawable.slim_gradlew_sandbox)
            cornerLockable.llOtherFeature5.background = getDrawable(io.rong.imkit.R.drawable.flashchatbg_values)
            cornerLockable.llOtherFeature6.background = getDrawable(io.rong.imkit.R.drawable.decoration_name)
            cornerLockable.llOtherFeature7.background = getDrawable(io.rong.imkit.R.drawable.head_emoji)
            cornerLockable.llOtherFeature8.background = getDrawable(io.rong.imkit.R.drawable.choosesex_draft)
            cornerLockable.llOtherFeature9.background = getDrawable(io.rong.imkit.R.drawable.values_resolver_beard)
            cornerLockable.llOtherFeature10.background = getDrawable(io.rong.imkit.R.drawable.selection_lauch_picture)
            cornerLockable.llOtherFeature11.background = getDrawable(io.rong.imkit.R.drawable.control_word)
            cornerLockable.llOtherFeature12.background = getDrawable(io.rong.imkit.R.drawable.float_1_year_logout)

            cornerLockable.llOtherFeature13.background = getDrawable(io.rong.imkit.R.drawable.thread_slect)
            cornerLockable.llOtherFeature14.background = getDrawable(io.rong.imkit.R.drawable.gradient_ufaa)
            cornerLockable.llOtherFeature15.background = getDrawable(io.rong.imkit.R.drawable.recycle_empty)
        }
    }

    private fun setupFeatureViews() {
        buildFeatureViews()
    }

    private fun registerSensor() {
        // getDefaultSensor returns null on a device without an accelerometer; otherwise updates
        // arrive at the game rate and drive onSensorChanged.
        sensorManager = getActivity().getSystemService(SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager!!.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops accelerometer callbacks from reaching this activity and its layout after
        // destruction.
        sensorManager?.unregisterListener(this)
    }

    /**
     * Replays the routed tags as drops: 1000 ms later it clicks the image in each slot whose name
     * is in tags, then clears canTap. That delay is longer than the largest entrance start delay,
     * 700 ms for 15 slots. With null or empty tags, canTap is cleared at once.
     */
    private fun scheduleAutoClick() {
        tags?.let {
            if (it.size > 0) {
                cornerLockable.ivBack.postDelayed({
                    // 自动点击已选中的特征
                    featureItems?.let { items ->
                        for (item in items) {
                            // `it` here is tags from the outer let. For example, tags [Curvy,
                            // Tattoo] with sexuality female click slots 9 and 8.
                            if (it.contains(item.name.toString())) {
                                val layout = item.layout as LinearLayout
                                // getChildAt returns null for a slot with no children, and such a
                                // slot is skipped.
                                if (layout.getChildAt(0) != null) {
                                    val childAt = (item.layout as LinearLayout).getChildAt(0)
                                    childAt?.performClick()
                                }
                            }
                        }
                    }
                    // Cleared only after the loop, so all the synchronous performClick calls above
                    // ran while canTap was true.
                    canTap = false

                }, 1000)
            } else {
                canTap = false
            }
        } ?: run {
            canTap = false
        }
    }

    /**
     * Creates one image per slot, sized by the SystemUtils.isChannelBb check, and wires two
     * listeners. Tapping the image drops it into physicsLayout; tapping the slot layout hands the
     * image to unlockFeature.
     */
    private fun buildFeatureViews() {
        val list = ArrayList<ImageView>()
        // Uses 15 only for "other" and 11 for every other value, which matches featureItems for
        // the three named values.
        val count = if (sexuality == "other") 15 else 11
        for (i1 in 0 until count) {
            val view = ImageView(this)
            // Index i1 selects the drawable, the slot and the drop position, so all three lists
            // share one order.
            view.setImageResource(bintrayReleased[i1])
            view.setTag(R.id.modeProfileColor, true)
            if (SystemUtils.isChannelBb()) {
                view.layoutParams = FrameLayout.LayoutParams(view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.shadowMatch), view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.shadowMatch))
            } else {
                view.layoutParams = FrameLayout.LayoutParams(view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.lowerEmoticon), view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.lowerEmoticon))
            }
            // Both branches perform the same drop; canTap only decides whether isFastClick is
            // consulted.
            view.setOnClickListener {
                if (canTap) {
                    attachFeatureView(i1, it)
                } else if (!ViewUtils.isFastClick()) {
                    attachFeatureView(i1, it)
                }
            }
            list.add(view)
            // Skipped when featureItems is null or the slot has no layout, so the image stays
            // unattached.
            featureItems?.get(i1)?.layout?.let { layout ->
                layout.addView(view)
                // Replaces any earlier slot listener. The lambda captures this image, and
                // addFeatureView later installs a listener for its replacement.
                layout.setOnClickListener {
                    ClickHelper.handleClick(it)
                    if (canTap) {
                        unlockFeature(view, i1)
                    } else if (!ViewUtils.isFastClick()) {
                        unlockFeature(view, i1)
                    }
                }
            }
        }
    }

    /**
     * Drops a slot image into physicsLayout at its per-index start position and records the pick.
     * Example: for female index 9, with nothing else picked, Curvy is added and the label becomes
     * text_register_good followed by (1).
     */
    private fun attachFeatureView(index: Int, view: View) {
        val viewGroupLp = FrameLayout.LayoutParams(resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.countryHacky), resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.countryHacky))
        applyLayoutParams(viewGroupLp, index)
        view.setTag(R.id.modeProfileColor, true)
        // The cast requires the image to still sit in its LinearLayout slot. The image has to
        // leave that slot before physicsLayout can add it, because a View can have only one
        // parent.
        val parent = view.parent as LinearLayout
        parent.removeView(view)
        val s = featureItems?.get(index)?.name
        val item = featureItems?.get(index)!!
        ClickHelper.handleClick(item.layout)
        // Runs before contains so that a list renamed by an earlier Next tap is compared by slot
        // names. For example, [Big Booty] becomes [Curvy], and a second Curvy drop is then not
        // added again.
        restoreSlotNames()
        if (!suppProperty.contains(s.toString())) {
            suppProperty.add(s.toString())
        }
        refreshSuppLabel()
        // A dropped image no longer reacts to clicks, so it cannot be dropped twice; only the
        // slot's listener can take it back.
        view.isClickable = false
        cornerLockable.physicsLayout.addView(view, viewGroupLp)
    }

    /**
     * Performs the same drop as attachFeatureView, for an image that addFeatureView rebuilt after
     * an unlock.
     */
    private fun attachImageView(view: ImageView, index: Int) {
        val viewGroupLp = FrameLayout.LayoutParams(view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.countryHacky), view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.countryHacky))
        applyLayoutParams(viewGroupLp, index)
        view.setTag(R.id.modeProfileColor, true)
        val parent = view.parent as LinearLayout
        parent.removeView(view)
        view.isClickable = false
        val s = featureItems?.get(index)?.name
        restoreSlotNames()
        if (!suppProperty.contains(s.toString())) {
            suppProperty.add(s.toString())
        }
        ClickHelper.handleClick(featureItems?.get(index)!!.layout)
        refreshSuppLabel()
        cornerLockable.physicsLayout.addView(view, viewGroupLp)
    }

    /**
     * Sets where a dropped image enters physicsLayout: gravity picks the left, centre or right
     * edge, and the margins offset the image from it. For "other", indices 0–5 sit left, 6–8
     * centred and 9–14 right, and 9–14 mirror 0–5 using rightMargin. In the other sets, 0–8 go
     * left and 9–10 go right. An index outside these cases leaves the params as they were built.
     */
    private fun applyLayoutParams(params: FrameLayout.LayoutParams, index: Int) {
        if (sexuality == "other") {
            when (index) {
                0 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.stringsFramel)
                }

                1 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.svipLaunchAbout)
                }

                2 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.nodataDecoration)
                }

                3 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.update_zMode)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.commenStopHundred)
                }

                4 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.update_zMode)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.revolveForwardEffect)
                }

                5 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.update_zMode)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.chatroomSimple)
                }

                6 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.networkCodecAnimated)
                }

                7 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.historyTattoReply)
                }

                8 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.relativeScrollableCrop)
                }

                9 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.stringsFramel)
                }

                10 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.svipLaunchAbout)
                }

                11 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.nodataDecoration)
                }

                12 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.update_zMode)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.commenStopHundred)
                }

                13 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.update_zMode)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.revolveForwardEffect)
                }

                14 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.update_zMode)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.chatroomSimple)
                }
            }
        } else {
            when (index) {
                0 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.actionRatioDislike)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.locatorBounceAlbum)
                }

                1 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.touchedFile)
                }

                2 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.downloadingDownloadingDrawable)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.stringsFramel)
                }

                3 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.angleSwitchbtnClient)
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.interpolatorProductsPackage)
                }

                4 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.cubicCommen)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.legsSecurity)
                }

                5 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.dimenClickable)
                    params.topMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.iconHost)
                }

                6 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.popupReferenceRegion)
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.conversationEvaluateWatermark)
                }

                7 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.touchedFile)
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.dismissLangPromotion)
                }

                8 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.toastTestpoplist)
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.mobilePermissionForeground)
                }

                9 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.editboxOvershootUsertop)
                }

                10 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin =
                            resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.hackyUnlikeObservable)
                }
            }
        }
    }

    /**
     * Rebuilds one slot image after unlockFeature's animation, using the same size rules as
     * buildFeatureViews, and adds it back to its slot. The slot listener is set again so that it
     * refers to this new image instead of the one removed from physicsLayout.
     */
    private fun addFeatureView(index: Int) {
        val view = ImageView(this)
        view.setImageResource(bintrayReleased[index])
        view.setTag(R.id.modeProfileColor, true)
        if (SystemUtils.isChannelBb()) {
            view.layoutParams = FrameLayout.LayoutParams(view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.shadowMatch), view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.shadowMatch))
        } else {
            view.layoutParams = FrameLayout.LayoutParams(view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.lowerEmoticon), view.resources.getDimensionPixelOffset(io.rong.imkit.R.dimen.lowerEmoticon))
        }
        view.setOnClickListener {
            if (canTap) {
                attachImageView(view, index)
            } else if (!ViewUtils.isFastClick()) {
                attachImageView(view, index)
            }
        }
        featureItems?.get(index)?.layout?.let { layout ->
            layout.addView(view)
            layout.setOnClickListener {
                ClickHelper.handleClick(it)
                if (canTap) {
                    unlockFeature(view, index)
                } else if (!ViewUtils.isFastClick()) {
                    unlockFeature(view, index)
                }
            }
        }
    }

    /**
     * Undoes a drop: removes the image's physics body, removes the name and plays q_unlock. When
     * the animation ends, the image is removed from physicsLayout and rebuilt in its slot.
     */
    private fun unlockFeature(view: ImageView, position: Int) {
        // Returns at once unless the image carries a jbox2d Body under R.id.downloadDirectory.
        // Tapping a slot whose image was never dropped therefore reaches only
        // ClickHelper.handleClick.
        val featureTag = view.getTag(R.id.downloadDirectory) as? Body
                ?: return
        // Removes the body from the jbox2d world; this is skipped when getWorld() returns null.
        cornerLockable.physicsLayout.getMJBImpl().getWorld()?.destroyBody(featureTag)
        val s = featureItems?.get(position)?.name
        ClickHelper.handleClick(featureItems?.get(position)!!.layout)
        restoreSlotNames()
        // If the name is missing, the list stays unchanged. remove drops only the first match, and
        // the list never holds duplicates.
        if (suppProperty.contains(s.toString())) {
            suppProperty.remove(s.toString())
        }
        refreshSuppLabel()
        // The animator is loaded anew for each tap, so several unlocks can run at the same time.
        val animator = AnimatorInflater.loadAnimator(getActivity(), R.anim.q_unlock)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // The view leaves physicsLayout only after the animation, and addFeatureView then
            // recreates it in the slot.
            override fun onAnimationEnd(animation: Animator) {
                cornerLockable.physicsLayout.removeView(view)
                addFeatureView(position)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.setTarget(view)
        animator.start()
    }

    /**
     * Turns a sent "Big Booty" back into the "Curvy" slot name before the picks change again.
     */
    private fun restoreSlotNames() {
        for (i in 0 until suppProperty.size) {
            if (suppProperty[i] == "Big Booty") {
                suppProperty[i] = "Curvy"
            }
        }
    }

    /**
     * Example: three picks give the active background and text_register_good followed by (3). An
     * empty list restores the dim colour and the plain text.
     */
    private fun refreshSuppLabel() {
        if (suppProperty.size > 0) {
            cornerLockable.tvNext.setBackgroundResource(R.drawable.a_original_sort)
            cornerLockable.tvNext.setTextColor(resources.getColor(R.color.bitmapNewrelicPreview))
            cornerLockable.tvNext.setText(resources.getString(R.string.text_register_good) + "(" + suppProperty.size + ")")
        } else {
            cornerLockable.tvNext.setTextColor(resources.getColor(io.rong.imkit.R.color.white_47))
            cornerLockable.tvNext.setBackgroundResource(R.drawable.vko_presenter_notify)
            cornerLockable.tvNext.setText(resources.getString(R.string.text_register_good))
        }
    }

    /**
     * Maps accelerometer x and y to physics gravity, negating x and doubling y. For example,
     * values 3 and 9.8 give setGravity(-3, 19.6). The z value is not used.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event?.sensor ?: return
        if (event == null) return
        if (Sensor.TYPE_ACCELEROMETER == sensor.type) {
            val f = event.values[0]
            val f1 = event.values[1] * 2
            cornerLockable.physicsLayout.setGravity(-f, f1)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun initUserInfoProvider() {
        // Installs fetchUserInfo as the user-info provider of RongUserInfoManager.
        RongUserInfoManager.getInstance()
                .setUserInfoProvider({ user_id -> fetchUserInfo(user_id) }, true)
    }

    /**
     * 请求用户信息并刷新缓存，始终返回 null
     */
    private fun fetchUserInfo(user_id: String): UserInfo? {
        // Asynchronous GET. The result reaches the Rong cache through refreshUserInfoCache in
        // either callback, not through the return value.
        TGAddressAvatar.get(
                "v1/users/im_avatar/$user_id",
                object : QLEMore<JSONObject>() {
                    override fun onFailure(i: Int, error: String) {
                        super.onFailure(i, error)
                        // Even on failure the id gets a cache entry, named Unknow and with no
                        // portrait.
                        val info = UserInfo(user_id, "Unknow", null)
                        RongUserInfoManager.getInstance().refreshUserInfoCache(info)
                    }

                    override fun onSuccess(result: JSONObject, message: String) {
                        super.onSuccess(result, message)
                        // Caches the bean's user id and nickname, with its url parsed as the
                        // portrait Uri.
                        val bean = JsonParser.parseObject(result, VVORoundMediumBean::class.java)
                        val info =
                                UserInfo(
                                        bean.getUser_id(),
                                        bean.getNick_name(),
                                        Uri.parse(bean.getUrl())
                                )
                        // 刷新缓存
                        RongUserInfoManager.getInstance().refreshUserInfoCache(info)
                    }
                })
        return null
    }

    /**
     * Called by RegisterCallback after a successful registration; ImTokenCallback connects to
     * RongIM with the returned token.
     */
    internal fun fetchImToken() {
        TGAddressAvatar.get("v1/imtoken", ImTokenCallback())
    }

    /**
     * Tracks the screen view, sizes the status-bar spacer, shows the slot set, fills featureItems
     * and starts the staggered entrance animations.
     */
    private fun initView() {

        EventTracker.trackEvent(
                WMInject.getInstance().teInstance,
                "register_feature_result_show"
        )

        // The spacer takes the full screen width and exactly the status bar's height.
        val layoutParams = cornerLockable.viewStatusBar.layoutParams
        layoutParams.width = SystemUtils.getScreenWidth()
        layoutParams.height = SystemUtils.getStatusBarHeight()
        cornerLockable.viewStatusBar.layoutParams = layoutParams

        if (sexuality == "other") {
            cornerLockable.llOtherFeature1.visibility = View.VISIBLE
            cornerLockable.llOtherFeature2.visibility = View.VISIBLE
            cornerLockable.llOtherFeature3.visibility = View.VISIBLE
            cornerLockable.llOtherFeature4.visibility = View.VISIBLE
            cornerLockable.llOtherFeature5.visibility = View.VISIBLE
            cornerLockable.llOtherFeature6.visibility = View.VISIBLE
            cornerLockable.llOtherFeature7.visibility = View.VISIBLE
            cornerLockable.llOtherFeature8.visibility = View.VISIBLE
            cornerLockable.llOtherFeature9.visibility = View.VISIBLE
            cornerLockable.llOtherFeature10.visibility = View.VISIBLE
            cornerLockable.llOtherFeature11.visibility = View.VISIBLE
            cornerLockable.llOtherFeature12.visibility = View.VISIBLE
            cornerLockable.llOtherFeature13.visibility = View.VISIBLE
            cornerLockable.llOtherFeature14.visibility = View.VISIBLE
            cornerLockable.llOtherFeature15.visibility = View.VISIBLE
        } else {
            cornerLockable.llFeature1.visibility = View.VISIBLE
            cornerLockable.llFeature2.visibility = View.VISIBLE
            cornerLockable.llFeature3.visibility = View.VISIBLE
            cornerLockable.llFeature4.visibility = View.VISIBLE
            cornerLockable.llFeature5.visibility = View.VISIBLE
            cornerLockable.llFeature6.visibility = View.VISIBLE
            cornerLockable.llFeature7.visibility = View.VISIBLE
            cornerLockable.llFeature8.visibility = View.VISIBLE
            cornerLockable.llFeature9.visibility = View.VISIBLE
            cornerLockable.llFeature10.visibility = View.VISIBLE
            cornerLockable.llFeature11.visibility = View.VISIBLE
        }

        // List order defines the slot indices: the name at index i pairs with bintrayReleased[i]
        // and with applyLayoutParams(i). The Curvy entry is the name that onCreate and
        // restoreSlotNames map to.
        featureItems = ArrayList()
        if (sexuality == "female") {
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature1, "Freckles"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature2, "Long Lashes"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature3, "Green Eyes"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature4, "Full Lip"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature5, "Bald"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature6, "Canine Tooth"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature7, "Dimples"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature8, "Plus Sized"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature9, "Tattoo"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature10, "Curvy"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature11, "Long Legs"))
        } else if (sexuality == "male") {
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature1, "Freckles"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature2, "Green Eyes"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature3, "Bald"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature4, "Canine Tooth"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature5, "Dimples"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature6, "Hairy"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature7, "Full Beard"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature8, "Plus Sized"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature9, "Tattoo"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature10, "V Lines"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llFeature11, "Broad Shoulders"))
        } else {
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature1, "Freckles"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature2, "Green Eyes"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature3, "Full Lip"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature4, "Bald"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature5, "Dimples"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature6, "Hairy"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature7, "Full Beard"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature8, "Canine Tooth"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature9, "Long Lashes"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature10, "Plus Sized"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature11, "Tattoo"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature12, "V Lines"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature13, "Broad Shoulders"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature14, "Curvy"))
            (featureItems as ArrayList<FeatureItem>).add(FeatureItem(cornerLockable.llOtherFeature15, "Long Legs"))
        }
        var delay = 0
        // A random order of 1..11 or 1..15, read below as 1-based slot numbers.
        positions = if (sexuality == "other") {
            SystemUtils.generateRandomOrder15()
        } else {
            SystemUtils.generateRandomOrder11()
        }
        // 按位置顺序依次播放入场动画，每个间隔 50ms
        positions?.forEach { it ->
            val layout =
                    featureItems?.get(it - 1)?.layout
            // Example: positions starting [3, 1, 2] start slot index 2 at 0 ms, index 0 at 50 ms
            // and index 1 at 100 ms.
            val animator =
                    AnimatorInflater.loadAnimator(getActivity(), R.anim.ssc_values)
            animator.startDelay = delay.toLong()
            animator.setTarget(layout)
            animator.start()
            delay += 50
        }
        // Edit mode hands the list back instead of sending it, so the button reads Done.
        if (fromEdit == true) {
            cornerLockable.tvNext.text = "Done"
        }
    }

    private fun setupClickListeners() {
        // Back only finishes the screen; no selection is returned.
        cornerLockable.ivBack.setOnClickListener { finish() }

        cornerLockable.tvNext.setOnClickListener {
            val activity = this@NZTextbgUnlockActivity
            // Returns without doing anything when ClickThrottle reports a repeated tap.
            if (ClickThrottle.isRepeatedTapShort()) {
                return@setOnClickListener
            }

            // An empty selection only shows a toast; nothing is sent.
            if (suppProperty.size == 0) {
                ImageToast(activity, "Please select at least one trait!", 2).show()
                return@setOnClickListener
            }

            ClickHelper.handleClick(cornerLockable.tvNext, object : ClickHelper.ClickCallback {
                override fun onClick() {
                    // 将Curvy转换为 Big Booty
                    for (i in 0 until suppProperty.size) {
                        // The rename stays in suppProperty after this tap. restoreSlotNames maps
                        // it back when the picks change, and SaveFeaturesCallback saves the
                        // renamed names.
                        if (suppProperty[i] == "Curvy") {
                            suppProperty[i] = "Big Booty"
                        }
                    }

                    if (fromEdit == true) {
                        // getIntent() returns the same Intent both times, so the favourite extra
                        // travels with result code 107.
                        val intent: Intent = getIntent()
                        intent.putStringArrayListExtra("favourite", suppProperty)
                        setResult(107, getIntent())
                        finish()
                    } else {
                        val gson = Gson()

                        // SaveFeaturesCallback and RegisterCallback dismiss this dialog in their
                        // onFailure and onSuccess handlers.
                        DialogManager.showCancelableOnTop()

                        if (fromTag == true) {
                            val bean =  DUnlockInterltalicBean()
                            bean.setFavfeatures(suppProperty)
                            // PUT carrying only the favourite list; on success
                            // SaveFeaturesCallback stores the list locally and finishes this
                            // screen.
                            TGAddressAvatar.putNormalBody("v1/favfeatures", SaveFeaturesCallback(activity, gson), gson.toJson(bean))
                        } else {
                            // The feature value is the picks as a JSON array, for example
                            // ["Tattoo","Big Booty"].
                            EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_feature_result_next", "feature", gson.toJson(suppProperty))
                            val bean =  XINStringBean()
                            bean.setBirthday(age)
                            bean.setMyfeatures(myFeatures)
                            bean.setFavfeatures(suppProperty)
                            bean.setGender(gender)
                            bean.setSexuality(sexuality)
                            bean.setNick_name(nickName)
                            bean.setCovers(covers)
                            // Full registration POST combining the routed fields with the picks;
                            // RegisterCallback handles the outcome.
                            TGAddressAvatar.postByJson("v1/registrations", RegisterCallback(activity), gson.toJson(bean))
                        }
                    }
                }
            })

        }
    }

    /**
     * Sends both register_success and login_success. register_method is chosen by the login_type
     * preference: "1" (also the default when unset), "2", or anything else, which gives phone.
     * register_source has the same value in every branch.
     */
    internal fun trackRegisterSuccess() {
        if (PrefsProxy.getStore().getString("login_type", "1") =="1") {
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_success", "register_source", "google", "register_method", "google")
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "login_success", "register_source", "google", "register_method", "google")
        } else if (PrefsProxy.getStore().getString("login_type", "1") == "2") {
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_success", "register_source", "google", "register_method","facebook")
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "login_success", "register_source", "google", "register_method","facebook")
        } else {
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_success", "register_source", "google", "register_method","phone")
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "login_success", "register_source", "google", "register_method","phone")
        }
    }

    /**
     * RegisterCallback calls this after teInstance.login, so the distinct id stored here is read
     * after login.
     */
    internal fun refreshDeviceIds() {
        PrefsProxy.getStore().putString("te_device_id", WMInject.getInstance().teInstance.getDeviceId())
        PrefsProxy.getStore().putString("te_distinct_id", WMInject.getInstance().teInstance.getDistinctId())
    }

    internal fun applyVipPrivileges(bean: CDSlideBean) {
        // Both branches write vip, so a value left from an earlier account is always replaced.
        if (bean.getPrivileges().isVip()) {
            AppSettings.getInstance().put("vip", true)
        } else {
            AppSettings.getInstance().put("vip", false)
        }

        // Copies the four counters into SFChangedActivity's shared fields, where other screens can
        // read them.
        SFChangedActivity.likeCount = bean.getPrivileges().getLike_count()
        SFChangedActivity.matchCount = bean.getPrivileges().getMatch_count()
        SFChangedActivity.flashChatCount = bean.getPrivileges().getFlash_chat_count()
        SFChangedActivity.unlockWlmCount = bean.getPrivileges().getUnlock_wlm_count()
    }

    /**
     * Uses the same login_type split as trackRegisterSuccess and adds the cause, which
     * RegisterCallback builds as message:code, for example exists:409.
     */
    internal fun trackRegisterFail(cause: String?) {

        if (PrefsProxy.getStore().getString("login_type", "1") ==  "1") {
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_fail", "register_source", "google", "register_method", "google","register_fail_cause", cause)
        } else if (PrefsProxy.getStore().getString("login_type", "1") ==  "2") {
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_fail", "register_source", "google", "register_method", "facebook","register_fail_cause", cause)
        } else {
            EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_fail", "register_source", "google", "register_method", "phone","register_fail_cause", cause)
        }
    }
}
