/*
 * Collects the user's birthday as a registration step. A date picker opens at once on a default
 * date, and each pick is shown in the date text and checked against an age rule. The next button
 * is enabled only for an accepted age. Name and both sex values arrive through ARouter injection
 * and are forwarded, with the birthday as year-month-day, to the photo-selection route. The back
 * key and the back button both return to the sex-selection route with the name.
 */
package com.norrero.moon.register

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.norrero.moon.me.JNewsBeardFragment
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import databinding.ActivitySCBCommentBinding
import io.rong.imkit.R
import ic.ClickHelper
import app.util2.ScreenUtils
import app.util2.AgeCalculator
import app.util2.EventTracker
import app.util2.ScreenUtils as SystemUtils

@Route(path = "/register/register_ageselect_activity")
class SCBCommentActivity : IBYErrorActivity() {

    @Autowired(name = "name")
    @JvmField
    var userName: String? = null
    lateinit var datePicker: DatePicker

    @Autowired(name = "mysex")
    @JvmField
    var mySex: String? = null

    @Autowired(name = "seeksex")
    @JvmField
    var seekSex: String? = null

    private lateinit var binding: ActivitySCBCommentBinding
    /**
     * Held as unpadded numeric strings, 1988, 1 and 1 until a pick, because showDatePicker parses
     * them back with toInt.
     */
    private lateinit var birthYear: String
    private lateinit var birthMonth: String
    private lateinit var birthDay: String
    /**
     * Indexed with month - 1, so months are expected as 1 to 12.
     */
    private val monthNames = arrayOf(
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    )
    lateinit var shakeAnimation: Animation

    @SuppressLint("SetTextI18n")
    private fun initView() {
        EventTracker.trackEvent(WMInject.getInstance().teInstance, "register_birthday_show")
        val lp = binding.headerView.getLayoutParams()
        // Width and height take the same value, so the header is square.
        lp.height = ScreenUtils.getScreenSize()
        lp.width = ScreenUtils.getScreenSize()
        binding.headerView.setLayoutParams(lp)
        // Stays disabled until onDateSelected accepts an age.
        binding.nextButton.setEnabled(false)
        if (SystemUtils.isChannelAa()) binding.titleText.setTypeface(SystemUtils.loadBeaFont3(this))
        datePicker = DatePicker(this)
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.g_region_official)
        binding.nextButton.setOnClickListener { onNextClick(it) }
        binding.backButton.setOnClickListener { onSexSelectClick(it) }
        birthYear = "1988"
        birthMonth = "1"
        birthDay = "1"
        binding.dateText.setOnClickListener { onPickerClick(it) }
        // Opens the picker as soon as the screen is set up, so the user starts on the default
        // date.
        showDatePicker()
    }

    private fun showDatePicker() {
        val initialYear = birthYear.toInt()
        val initialMonth = birthMonth.toInt()
        val initialDay = birthDay.toInt()
        val selectionCallback = JNewsBeardFragment.KCurvyLang { year, month, day -> onDateSelected(year, month, day) }
        // Seeded with the current birth fields, so reopening through the date text starts at the
        // last picked date.
        val fragment = JNewsBeardFragment(this, initialYear, initialMonth, initialDay, selectionCallback)
        fragment.show(getFragmentManager(), "")
    }

    private fun onDateSelected(year: Int, month: Int, day: Int) {
        birthYear = year.toString()
        birthMonth = month.toString()
        birthDay = day.toString()
        // The day is zero-padded by hand: month 3, day 7, year 1990 shows "March-07-1990", while
        // day 12 shows "March-12-1990".
        if (day < 10) {
            binding.dateText.setText(monthNames[month - 1] + "-0" + day + "-" + year)
        } else {
            binding.dateText.setText(monthNames[month - 1] + "-" + day + "-" + year)
        }
        // Ages 19 to 100 pass; at 18 the birthday must already have come this year
        val age = DateEntity.today().getYear() - year
        // Year differences below 18 or above 100 fall through to the final error branch.
        if (age in 19..100) {
            showValidDate(year, month, day)
        } else if (DateEntity.today().getYear() - year == 18) {
            if (DateEntity.today().getMonth() - month >= 0) {
                if (DateEntity.today().getMonth() != month || DateEntity.today().getDay() - day >= 0) {
                    showValidDate(year, month, day)
                } else {
                    showAgeError()
                }
            } else {
                showAgeError()
            }
        } else {
            showAgeError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySCBCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection runs before initView, so the forwarded fields are set before any navigation
        // can start.
        ARouter.getInstance().inject(this)
        setStatusMode()
        initView()
    }

    fun showValidDate(year: Int, month: Int, day: Int) {
        binding.nextButton.setBackgroundResource(com.flipped.gobump.R.drawable.tti_newrelic)
        binding.nextButton.setTextColor(Color.WHITE)
        // Passes the unpadded date, such as "1990-3-7", and the button then shows whatever
        // calculateAge returns.
        val age = AgeCalculator.calculateAge("$year-$month-$day")
        binding.nextButton.setText(age)
        binding.nextButton.setEnabled(true)
    }

    fun showAgeError() {
        binding.nextButton.setBackgroundResource(com.flipped.gobump.R.drawable.tqw_privilleges)
        binding.nextButton.setTextColor(resources.getColor(com.flipped.gobump.R.color.hintRealtimeBroadcast))
        // Shakes the tip view to draw attention to the age rule while the button stays disabled.
        binding.tipView.startAnimation(shakeAnimation)
        binding.nextButton.setEnabled(false)
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        // Key code 4 is KeyEvent.KEYCODE_BACK; super still runs afterwards, so the default back
        // handling follows the navigation.
        if (i == 4) {
            ARouter.getInstance()
                .build("/register/register_sexselect_activity")
                .withBoolean("comeFromRegister", true)
                .withString("name", userName)
                .navigation()
        }
        return super.onKeyDown(i, keyEvent)
    }

    private fun onSexSelectClick(view: View) {
        // Opens the sex-selection route without finishing this activity.
        ARouter.getInstance()
            .build("/register/register_sexselect_activity")
            .withString("name", userName)
            .withBoolean("comeFromRegister", true)
            .navigation()
    }

    private fun onPickerClick(view: View) {
        showDatePicker()
    }

    private fun onNextClick(view: View) {
        ClickHelper.handleClick(binding.nextButton, object : ClickHelper.ClickCallback {
            override fun onClick() {
                EventTracker.trackEvent(
                    WMInject.getInstance().teInstance,
                    "register_birthday_next",
                    "birthday",
                    "$birthYear-$birthMonth-$birthDay"
                )
                // The age extra carries the same unpadded birth string that was tracked above, not
                // the computed age.
                ARouter.getInstance().build("/register/register_photoselect_activity")
                    .withString("name", userName)
                    .withString("mysex", mySex)
                    .withString("seeksex", seekSex)
                    .withString("age", "$birthYear-$birthMonth-$birthDay")
                    .navigation()
            }
        })
    }
}
