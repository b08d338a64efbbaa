/*
 * Screen where the user enters a phone number, picks a country calling code and requests a
 * verification code before moving on to the phone-login route. onCreate inflates the binding,
 * injects the routed "type" extra, registers for bus events and only then builds the UI, so type
 * is set before initView reads it. Next either checks whether the number is already bound (when
 * type contains "authbind") or sends the code directly; both requests send areaCode followed by
 * the trimmed input. PreloadCallback writes the picked country back into this activity's views and
 * areaCode, and a KBackPrice event closes the screen.
 */
package com.norrero.moon.register

import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.me.bean.PKernelClosedBean
import event.KBackPrice
import com.norrero.moon.me.model.PAPreloadFreshFragment
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.widget.PQJChild
import com.alibaba.android.arouter.launcher.ARouter
import ic.ClickHelper
import app.util2.ScreenUtils
import io.rong.imkit.R
import app.util2.ImageToast
import app.util2.JsonParser
import app.util2.ClickThrottle
import org.greenrobot.eventbus.Subscribe
import o2.LocalSingleBinding
import org.greenrobot.eventbus.ThreadMode
import app.util2.ScreenUtils as SystemUtils
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import com.galrafen.you.libs.http.api.QLEMore as TQOfficialHistory

@Route(path = "/register/register_phonenumber_activity")
class HHKLocalSingleActivity : IBYErrorActivity()  {
    lateinit   var binding: LocalSingleBinding
    /**
     * Calling code without a leading "+", prepended to the number in every request; it starts as
     * "1" and is replaced by PreloadCallback when a country is picked.
     */
    internal lateinit var areaCode: String

    private lateinit var phoneWatcher: TextWatcher
    /**
     * Filled from the "type" intent extra by ARouter injection and dereferenced with !!, so the
     * route must supply it; values containing "authbind" hide the register-only view and add the
     * bound-number check.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String? = null

    @JvmField
    val views = mutableMapOf<Int,View>()
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocalSingleBinding.inflate(layoutInflater)
        ARouter.getInstance().inject(this)
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the bus
        // does not keep delivering to a finished activity.
        EventBus.getDefault().register(this@HHKLocalSingleActivity)
        setContentView(binding.root)
        setStatusMode()
        showKeyboard(binding.etPhone)
        areaCode="1"
        initView()
    }
    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Starts disabled; only the phone watcher enables it, once the field holds non-blank text.
        binding.btnNext.isEnabled = false

        if (SystemUtils.isChannelAa()){
            binding.tvTitle.typeface=SystemUtils.loadBeaFont3(this@HHKLocalSingleActivity)
        }
        // Makes the header a square whose side is the screen width.
        val ivParams = binding.headerView. layoutParams
        ivParams.height = ScreenUtils.getScreenWidth()
        ivParams.width = ScreenUtils.getScreenWidth()
        binding.headerView.layoutParams = ivParams
        // The result goes to preferences through CountryListCallback, not to this screen.
        loadCountries()
        if (type!!.contains("authbind")){
            binding.viewRegisterOnly.visibility=View.GONE
        }
        binding.btnNext.setOnClickListener{
        }
        //pick country
        binding.layoutCountry.setOnClickListener{
            // Drops rapid repeat taps so only one picker gets scheduled.
            if (ClickThrottle.isRepeatedTapShort()) {
                return@setOnClickListener
            }
            if (binding.etPhone!=null) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    binding.etPhone.windowToken,
                    0
                )
            }
            // short delay so the keyboard is hidden before the picker opens
            object : CountDownTimer(250, 1000) {
                override fun onTick(l: Long) {
                }

                /**
                 * Runs once the 250 ms total has elapsed; the 1000 ms interval exceeds that total,
                 * so onFinish does all the work.
                 */
                override fun onFinish() {
                    // The activity may have closed during the delay, so the picker is skipped in
                    // that case.
                    if (this@HHKLocalSingleActivity.isDestroyed) return
                    if (isFinishing) return
                    // The callback holds this activity and writes the chosen country into its
                    // views and areaCode.
                    val picker: PAPreloadFreshFragment = PAPreloadFreshFragment(this@HHKLocalSingleActivity, PreloadCallback(this@HHKLocalSingleActivity))
                    picker.show(fragmentManager, "")
                }


            }.start()
            // Set at tap time, before the picker opens; PreloadCallback swaps this icon again when
            // onCountdownStart is called.
            binding.ivArrow.setImageResource(R.drawable.delegate_5l_cubic_setting)
        }




        //phone edit text watcher
        phoneWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i:Int,
                i1:Int,
                i2:Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i:Int,
                i1:Int,
                i2:Int
            ) {
            }

            // Runs after every edit: it resets the text color, clearing the color a failed request
            // set, then toggles Next by whether the trimmed text is empty, so input of only spaces
            // keeps it disabled.
            override fun afterTextChanged(editable: Editable) {
                binding.etPhone.setTextColor(getColor(com.flipped.gobump.R.color.fansStats))
                val text = binding.etPhone.text
                if (text.trim().isNotEmpty()) {
                    binding.btnNext.setBackgroundResource(com.flipped.gobump.R.drawable.tti_newrelic)
                    binding.btnNext.setTextColor(Color.WHITE)
                    binding.btnNext.setEnabled(true)
                    } else {
                        binding.btnNext.setBackgroundResource(com.flipped.gobump.R.drawable.tqw_privilleges)
                        binding.btnNext.setTextColor(resources.getColor(com.flipped.gobump.R.color.hintRealtimeBroadcast))
                        binding.btnNext.setEnabled(false)
                    }

            }
        }
        binding.etPhone.addTextChangedListener(phoneWatcher)
        binding.btnBack.setOnClickListener{

            this@HHKLocalSingleActivity.finish()

        }
        // Throttled like the country picker, then handed to ClickHelper, whose callback picks the
        // flow by type.
        binding.btnNext.setOnClickListener{
            if (ClickThrottle.isRepeatedTapShort()) {
                return@setOnClickListener
            }
            ClickHelper.handleClick(binding.btnNext, object : ClickHelper.ClickCallback {
                override fun onClick() {
                    if (type!!.contains("authbind")){
                        checkPhoneBound()
                    }else{
                        sendVerifyCode()
                    }
                }
            })
        }
    }

    /**
     * Makes the field focusable with the on-screen keyboard allowed, focuses it, then sets the
     * window's soft input mode.
     */
    private fun showKeyboard(text: EditText) {
        text.isFocusable = true
        text.setShowSoftInputOnFocus(true)
        text.requestFocus()
        this.window.setSoftInputMode(5)
    }

    /**
     * Delivered on the main thread; any KBackPrice posted on the bus finishes this screen, which
     * otherwise stays open behind the login screen it launches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun pictureEvent(event: KBackPrice){
        finish()
    }

    private fun loadCountries() {
        TGAddressAvatar.get(
            "v1/countries",
                    CountryListCallback()
        )
    }


    /**
     * On success the response is parsed into a bean: a valid one continues into sendVerifyCode,
     * otherwise the input is colored and a dialog shown. A request failure colors the input and
     * toasts the server message.
     */
    private fun checkPhoneBound() {

        // Arguments after the callback are name/value pairs; with areaCode "44" and input " 7700 "
        // the phone value sent is "447700".
        TGAddressAvatar.post(
            "v1/authbind/phone/check",
            object : QLEMore<JSONObject?>() {
                override fun onError(e:Throwable?) {
                    super.onError(e)
                }

                override fun onFailure(code:Int,message:String?) {
                    super.onFailure(code, message)
                    binding.etPhone.setTextColor(Color.parseColor("#FD441B"))
                    ImageToast(this@HHKLocalSingleActivity.activity,message,2).show()
                }
                override fun onSuccess(result:JSONObject?, message:String?) {
                    super.onSuccess(result, message)
                    val kernelClosedBean: PKernelClosedBean = JsonParser.parseObject(
                        result,
                        PKernelClosedBean::class.java
                    )
                    if (kernelClosedBean.isValid) {
                        sendVerifyCode()
                    } else {
                        binding.etPhone.setTextColor(Color.parseColor("#FD441B"))
                        PQJChild.showInfoDialog(this@HHKLocalSingleActivity, getString(com.flipped.gobump.R.string.failed), getString(R.string.Phone_number_has_been_bound), true)
                    }
                }
            },
            "phone",
            areaCode + binding.etPhone.text.toString().trim()
        )
    }
    /**
     * Requests a code for the number with purpose set to type; on success it routes to the
     * phone-login screen with the same phone and type, leaving this activity open.
     */
    private fun sendVerifyCode() {
        TGAddressAvatar.post(
            "v1/verifycodes",
                    object : TQOfficialHistory<JSONObject?>(false) {
                        override fun onError(e:Throwable?) {
                            super.onError(e)
                            // Transport errors show the exception's message, which may be null.
                            ImageToast(this@HHKLocalSingleActivity.activity,e?.localizedMessage,2).show()
                        }

                        @SuppressLint("SetTextI18n")
                        override fun onSuccess(result:JSONObject?,message:String?) {
                            super.onSuccess(result, message)
                            ImageToast(this@HHKLocalSingleActivity.activity,"send success",1).show()
                            ARouter.getInstance().build("/register/register_phonelogin_activity")
                                .withString(
                                    "phone",
                                    areaCode +
                                            binding.etPhone.text.toString().trim()
                                )
                                .withString("type", type).navigation()
                        }

                        // Unlike the other overrides, this one does not call super. Code 20100
                        // shows a dialog; any other code colors the input and toasts the message.
                        override fun onFailure(code:Int,message:String?) {
                            if (code == 20100) {
                                PQJChild.showInfoDialog(this@HHKLocalSingleActivity, getString(R.string.error), getString(R.string.failed_to_send_the_verification_code), true)
                            } else {
                                binding.etPhone.setTextColor(Color.parseColor("#FD441B"))
                                ImageToast(this@HHKLocalSingleActivity.activity,message,2).show()

                            }
                        }

                    },
                    "phone",
                    areaCode + binding.etPhone.text.toString().trim(),
                    "purpose",
                    type
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@HHKLocalSingleActivity)
    }
}
