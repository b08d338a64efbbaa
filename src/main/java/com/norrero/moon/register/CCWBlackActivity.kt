/*
 * Runs the registration step where the user enters a display name. onCreate logs a page-view event
 * keyed on the stored login type, focuses the name box with the keyboard shown, wires the views,
 * and stores the Adjust id in preferences. A TextWatcher capitalizes words as the user types.
 * After each change it sets the tip text, the tip colour and the Next button state from the
 * trimmed name. Next passes the trimmed name and a comeFromRegister flag to the sex-selection
 * route and logs the tap; a blank name shows a toast instead.
 */
package com.norrero.moon.register

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.adjust.sdk.Adjust
import com.alibaba.android.arouter.facade.annotation.Route
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import ic.ClickHelper
import app.util2.ScreenUtils
import io.rong.imkit.R
import app.util2.EventTracker
import app.util2.ImageToast
import app.util2.PrefsProxy
import app.util2.StringUtil
import com.alibaba.android.arouter.launcher.ARouter
import o2.ActivityRegisterNameBinding
import app.util2.ScreenUtils as SystemUtils

@Route(path = "/register/register_name_activity")
class CCWBlackActivity:IBYErrorActivity() {
    /**
     * Set in onCreate before focusInput and initView use it; reading it before then throws.
     */
    private lateinit var binding: ActivityRegisterNameBinding
    /**
     * Built in initView and added to etRegisterName there. It drives both the capitalizing and the
     * button and tip state.
     */
    private lateinit var nameWatcher: TextWatcher

    /**
     * Next starts disabled, and only the watcher enables it. When SystemUtils.isChannelAa() is
     * true, the title uses the typeface from loadBeaFont3.
     */
    private fun initView(){
        binding!!.btnNext.setEnabled(false)
        if (SystemUtils.isChannelAa()){
            binding!!.tvTitle.typeface = SystemUtils.loadBeaFont3(this)
        }
        var p = binding!!.topView.layoutParams
        p.height = ScreenUtils.getScreenWidth()
        p.width = ScreenUtils.getScreenWidth()
        binding!!.topView.layoutParams = p

        binding!!.btnNext.setOnClickListener(View.OnClickListener {
            onNextClick(this, it)
        })
        nameWatcher = object : TextWatcher {
            // Emptiness is judged on the trimmed text, but the 30 check uses the raw length. At
            // exactly 30 characters with content, the tip turns actionbarPraised; at 29 it goes
            // back to whitecc. Only the empty branch changes the tip's text.
            override fun afterTextChanged(editable: Editable) {
                val s_trim: CharSequence = binding!!.etRegisterName.text.trim()
                if (s_trim.length > 0) {
                    if(editable.length == 30){
                        binding!!.tvNameTip.setTextColor(resources.getColor(R.color.actionbarPraised))
                    }else{
                        binding!!.tvNameTip.setTextColor(resources.getColor(R.color.whitecc))
                    }
                    binding!!.btnNext.setBackgroundResource(com.flipped.gobump.R.drawable.tti_newrelic)
                    binding!!.btnNext.setTextColor(Color.WHITE)
                    binding!!.btnNext.setEnabled(true)
                } else {
                    binding!!.btnNext.setTextColor(resources.getColor(com.flipped.gobump.R.color.hintRealtimeBroadcast))
                    binding!!.btnNext.setBackgroundResource(com.flipped.gobump.R.drawable.tqw_privilleges)
                    binding!!.btnNext.setEnabled(false)
                    // Truly empty text shows the empty-name tip in whitecc. Text of only spaces,
                    // such as "   ", shows the space-only tip in actionbarPraised.
                    if(binding!!.etRegisterName.text.length==0){
                        binding!!.tvNameTip.setText(getString(com.flipped.gobump.R.string.txt_empty_name))
                        binding!!.tvNameTip.setTextColor(resources.getColor(R.color.whitecc))
                    }else{
                        binding!!.tvNameTip.setText(getString(com.flipped.gobump.R.string.space_only))
                        binding!!.tvNameTip.setTextColor(resources.getColor(R.color.actionbarPraised))
                    }
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            // Whenever capitalizeWords changes the text, the box is rewritten and the cursor moves
            // to the end. setText calls this watcher again, and that call stops because the text
            // is already capitalized. An exception is printed and the typed text stays as it is.
            override fun onTextChanged(
                charSequence: CharSequence, start: Int, before: Int,
                count: Int
            ) {
                try {
                    val nameCapitalizeEdit = StringUtil.capitalizeWords("" + binding!!.etRegisterName.text)
                    if (nameCapitalizeEdit != "" + binding!!.etRegisterName.text) {
                        binding!!.etRegisterName.setText("" + nameCapitalizeEdit)
                        binding!!.etRegisterName.setSelection(binding!!.etRegisterName.text.length)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        binding!!.etRegisterName.addTextChangedListener(nameWatcher)
    }

    /**
     * Called from onCreate before initView. It takes focus and keeps the soft keyboard visible for
     * this window.
     */
    private fun focusInput(input:EditText){
        input.isFocusable = true
        input.showSoftInputOnFocus = true
        input.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    /**
     * Reads login_type, which defaults to "1". The values "1" and "2" select two register_method
     * labels, and any other value is logged as phone. register_source is the same in every branch.
     */
    private fun trackRegisterPageShow(){
        if(PrefsProxy.getStore().getString("login_type","1").equals("1")){
            EventTracker.trackEvent(WMInject.getInstance().teInstance,"register_nickname_page_show","register_source", "google", "register_method", "google")
        }else if(PrefsProxy.getStore().getString("login_type","1").equals("2")){
            EventTracker.trackEvent(WMInject.getInstance().teInstance,"register_nickname_page_show","register_source", "google", "register_method", "facebook")
        }else{
            EventTracker.trackEvent(WMInject.getInstance().teInstance,"register_nickname_page_show","register_source", "google", "register_method", "phone")
        }
    }
    /**
     * trackRegisterPageShow runs every time onCreate runs, recreations included, because
     * savedInstanceState is not checked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterNameBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setStatusMode()
        trackRegisterPageShow()
        focusInput(binding!!.etRegisterName)
        initView()
        PrefsProxy.getStore().put("adjust_adid", Adjust.getAdid())
    }
    /**
     * The name is trimmed again on tap, so a blank name never navigates. Both branches log
     * register_nickname_next, with either the name or an empty string as the value.
     */
    private fun onNextClick(activity:CCWBlackActivity, it: View) {
       ClickHelper.handleClick(binding!!.btnNext,object:ClickHelper.ClickCallback{
           override fun onClick() {
               if(binding!!.etRegisterName.text.toString().trim().length>0){
                   // Navigation does not finish this activity, so it stays beneath the next
                   // screen.
                   ARouter.getInstance().build("/register/register_sexselect_activity")
                       .withString("name", binding!!.etRegisterName.text.toString().trim())
                       .withBoolean("comeFromRegister", true)
                       .navigation()
                   EventTracker.trackEvent(WMInject.getInstance().teInstance
                       ,"register_nickname_next", "register_nickname_next", binding!!.etRegisterName.text.toString().trim())
               }else{
                   ImageToast(activity,getString(com.flipped.gobump.R.string.name_cannot_empty), 2).show()
                   EventTracker.trackEvent(WMInject.getInstance().teInstance
                       ,"register_nickname_next", "register_nickname_next", "")
               }
           }

       })

    }

    /**
     * Reports every key as unhandled and does not pass it to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

}
