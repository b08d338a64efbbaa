/*
 * Lets the user pick a birthday and sends it back to the caller. The route extras give the current
 * birthday text and its year, month and day as strings. Opening the page pops up the birthday
 * picker at once, starting from those values. Each pick rewrites the three fields and the shown
 * text, then runs an age check that either enables confirm or greys it out and shakes the form.
 * Confirm puts the text and the three parts on the activity's own intent and returns them with
 * result code 106.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import ic.ClickHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.galrafen.you.libs.base.IBYErrorActivity
import databinding.ActivityEditAgeBinding
import io.rong.imkit.R
import com.alibaba.android.arouter.launcher.ARouter
import app.util2.ScreenUtils
import com.galrafen.you.libs.base.IBYErrorActivity as BaseActivity
import app.util2.ScreenUtils as SystemUtils

@Route(path = "/me/editage_activity")
class EditAgeActivity : BaseActivity() {

    @JvmField @Autowired(name = "birthday") var birthday: String? = null
    @JvmField @Autowired(name = "year") var year: String? = null
    /**
     * Month is 1-based, because the display text indexes months with month - 1, so 1 means
     * January.
     */
    @JvmField @Autowired(name = "month") var month: String? = null
    @JvmField @Autowired(name = "day") var day: String? = null

    private lateinit var binding: ActivityEditAgeBinding
    private val months = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
    lateinit var datePicker: DatePicker
    lateinit var shakeAnimation: Animation

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Confirm stays disabled until a pick passes the age check.
        binding.confirmButton.isEnabled = false
        binding.dateField.setText(birthday)

        datePicker = DatePicker(this)
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.g_region_official)

        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.dateField.setOnClickListener { openDatePicker(it) }
        // Taps the field in code so the picker opens as soon as the page starts.
        binding.dateField.performClick()
    }

    private fun openDatePicker(view: View) {
        // Tapping the field does nothing unless all three extras are present. Each one must hold a
        // whole number for toInt.
        if (year!=null&&month!=null&&day!=null){
            if (SystemUtils.isActivityAlive(activity)) {
                val calendarDialog = BirthdayPickerFragment(this,year.toString().toInt(),month.toString().toInt(),day.toString().toInt())
                { year: Int, month: Int, day: Int ->
                    this@EditAgeActivity.year = year.toString()
                    this@EditAgeActivity.month = month.toString()
                    this@EditAgeActivity.day = day.toString()
                    // Days below 10 get a leading zero. For example, month 3, day 5 shows as
                    // "March-05-<year>" and month 11, day 23 as "November-23-<year>".
                    if (day<10)binding.dateField.text = months[month - 1]+"-0"+day+"-"+year
                    else binding.dateField.text = months[month - 1]+"-"+day+"-"+year
                    // Confirm is enabled only for ages 18 to 100
                    if (DateEntity.today().year-year in 19..100){
                        enableConfirmButton(year,month,day)
                    }else{
                        // Only the year difference is checked here, so anything over 100 is
                        // rejected whatever the month and day.
                        if (100<DateEntity.today().year-year){
                            showAgeError()
                        }else{
                            // A year difference of exactly 18 also compares month and then day. If
                            // today is in month 6, a pick in month 7 gives 6 - 7 < 0 and is
                            // rejected. A pick in month 6 with a day after today's is rejected
                            // too. Anything earlier enables confirm.
                            if (DateEntity.today().year-year==18){
                                if (DateEntity.today().month-month<0)showAgeError()
                                else{
                                    if (DateEntity.today().month==month&&(DateEntity.today().day-day)<0)showAgeError()
                                    else enableConfirmButton(year,month,day)
                                }
                            }else{
                                // Year differences under 18 are rejected, and so are picked years
                                // after the current one.
                                showAgeError()
                            }
                        }
                    }
                }
                calendarDialog.show(fragmentManager, "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditAgeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        setStatusMode()
        initView()
    }

    /**
     * Grey background and translucent text show the disabled state, and the shake draws the eye to
     * the form.
     */
    fun showAgeError() {
        binding.confirmButton.setBackgroundResource(com.flipped.gobump.R.drawable.k_testpoplist_gary)
        binding.confirmButton.setTextColor(Color.parseColor("#47000000"))
        binding.shakeView.startAnimation(shakeAnimation)
        binding.confirmButton.isEnabled = false
    }

    fun enableConfirmButton(year: Int, month: Int, day: Int) {
        binding.confirmButton.setBackgroundResource(com.flipped.gobump.R.drawable.tti_newrelic)
        binding.confirmButton.setTextColor(Color.parseColor("#ffffff"))
        binding.confirmButton.isEnabled = true
    }

    private fun onConfirmClick(view: View) {
        ClickHelper.handleClick(binding.confirmButton, object : ClickHelper.ClickCallback {
            override fun onClick() {
                // Reuses the intent that started this activity as the result data. The year, month
                // and day strings hold the last pick, or the passed-in values if nothing was
                // picked since.
                intent.putExtra("birthday", binding.dateField.text.toString())
                intent.putExtra("year", year)
                intent.putExtra("month", month)
                intent.putExtra("day", day)
                // The caller has to check for result code 106 to read these extras.
                setResult(106, intent)
                finish()
            }
        })
    }
    private fun onBackClick(view: View) {
        // Finishes without setResult, so the caller gets no birthday extras.
        finish()
    }
}
