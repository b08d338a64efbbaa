/*
 * Runs an about-me editor: the user edits the text, the server checks it, and accepted text is
 * either returned to the caller or saved first. onCreate injects the name, save and comeFromMatch
 * extras before initView, which reads them to prefill the input, choose the hint and set the save
 * button state. The activity acts as its own TextWatcher: the save button is enabled only for
 * non-empty text, and the characters left out of 500 are shown. It also acts as its own
 * keyboard-height listener, resizing the bottom container. checkAboutMe calls the check endpoint;
 * saveAboutMe runs only after a passed check when comeFromMatch is set, and each path finishes
 * with its own result code.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.flipped.gobump.R
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import app.util2.ClickThrottle
import app.util2.DialogManager
import app.util2.ImageToast
import app.util2.KeyboardHeightObserver
import app.util2.ScreenUtils
import app.util2.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import o2.ActivityAboutMeBinding
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import app.util2.ScreenUtils as SystemUtils

@Route(path = "/me/editaboutme_activity")
class JLocationActivity : IBYErrorActivity(), TextWatcher,
    KeyboardHeightObserver.OnHeightChangedListener {
    /**
     * Initial text for the input; when it is null or empty, the screen starts with the save button
     * disabled.
     */
    @Autowired(name = "name")
    @JvmField
    var name: String? = null

    /**
     * When true, the check request carries save=true and a progress dialog is shown around that
     * request.
     */
    @Autowired(name = "save")
    @JvmField
    var save: Boolean = false

    /**
     * Changes the input hint; after a passed check, it sends the text to saveAboutMe instead of
     * returning straight away.
     */
    @Autowired(name = "comeFromMatch")
    @JvmField
    var comeFromMatch: Boolean = false

    /**
     * Only afterTextChanged does any work; these two methods exist because TextWatcher requires
     * them.
     */
    override fun beforeTextChanged(chars: CharSequence?, i: Int, i2: Int, i3: Int) {}

    override fun onTextChanged(chars: CharSequence?, i: Int, i2: Int, i3: Int) {}

    private lateinit var binding: ActivityAboutMeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutMeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initView, which reads name and comeFromMatch; without it those fields
        // keep their defaults.
        ARouter.getInstance().inject(this)
        // Clears both translucent flags before setStatusMode so that the status and navigation
        // bars no longer draw over the layout.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        setStatusMode()
        focusInput(this.binding.aboutMeInput)
        initView()
    }

    /**
     * Makes the field focusable and requests focus; the ALWAYS_VISIBLE soft input mode asks the
     * window to show the keyboard when the screen opens.
     */
    private fun focusInput(focusInput: EditText) {
        focusInput.isFocusable = true
        focusInput.showSoftInputOnFocus = true
        focusInput.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun initView() {
        val lp = binding.topSpacer.layoutParams
        lp.height = ScreenUtils.getScreenWidth()
        lp.width = ScreenUtils.getScreenWidth()
        binding.topSpacer.setLayoutParams(lp)
        // The listener is added before setText, so the prefilled name already passes through
        // afterTextChanged, which sets the button and the remaining count; a 20-character name
        // shows 480.
        binding.aboutMeInput.addTextChangedListener(this)
        binding.aboutMeInput.setText(name)
        // Applies the same disabled look that afterTextChanged gives an empty field, which also
        // covers a null name.
        if (TextUtils.isEmpty(name)) {
            binding.saveButton.setTextColor(this.resources.getColor(R.color.hintRealtimeBroadcast))
            binding.saveButton.setBackgroundResource(R.drawable.tqw_privilleges)
            binding.saveButton.isEnabled = false
        }
        if (comeFromMatch) {
            binding.aboutMeInput.hint = resources.getString(R.string.write_at_least_30)
        }

        binding.saveButton.setOnClickListener {
            checkAboutMe(this@JLocationActivity, it)
        }

        binding.backButton.setOnClickListener {
            finishActivity(this@JLocationActivity, it)
        }
        // Created here and released in onDestroy, so onDestroy depends on initView having assigned
        // it.
        muteSupport = KeyboardHeightObserver(this)
        muteSupport.setListener(this)
        if (!TextUtils.isEmpty(name)) {
            binding.saveButton.setBackgroundResource(R.drawable.tti_newrelic)
            binding.saveButton.setTextColor(-0x1)
            binding.saveButton.isEnabled = true
        }
        // Places the cursor after the prefilled text.
        binding.aboutMeInput.setSelection(binding.aboutMeInput.length())
    }

    override fun onDestroy() {
        super.onDestroy()
        muteSupport.destroy()
    }

    private fun finishActivity(mActivity: JLocationActivity, view: View) {
        mActivity.finish()
    }

    /**
     * Sends the trimmed text to the check endpoint along with a "save" parameter, which is true
     * when save is set and null otherwise. A passed check either saves through saveAboutMe or
     * returns result code 105. A failed check shows the server message when there is one.
     */
    private fun checkAboutMe(mActivity: JLocationActivity, view: View) {
        // A second tap within ClickThrottle's short interval returns early, so one tap sends one
        // check.
        if (ClickThrottle.isRepeatedTapShort()) return
        val about_me = mActivity.binding.aboutMeInput.text.toString().trim()
        // The blocking dialog appears only for save or comeFromMatch launches. Text that trims to
        // empty sends nothing; three spaces, for example, trim to an empty string.
        if ((mActivity.save || mActivity.comeFromMatch) && about_me.length > 0) DialogManager.showCancelableOnTop()
        if (about_me.length > 0) {
            TGAddressAvatar.get(
                "v1/profile/check_about_me",
                object : QLEMore<JSONObject>() {
                    override fun onSuccess(jsonObject: JSONObject, msg: String) {
                        super.onSuccess(jsonObject, msg)
                        // getBooleanValue returns false when audit_passed is missing, so a reply
                        // without that key also dismisses the dialog. When comeFromMatch is true
                        // and save is false, a passed check keeps the dialog open until
                        // saveAboutMe's callbacks dismiss it.
                        if (mActivity.save || !jsonObject.getBooleanValue("audit_passed")) DialogManager.dismiss()
                        if (jsonObject.containsKey("audit_passed")) {
                            val audit_passed = jsonObject.getBoolean("audit_passed")
                            if (audit_passed) {
                                if (mActivity.comeFromMatch) {
                                    mActivity.saveAboutMe(about_me)
                                } else {
                                    // The result is the activity's own launching intent, so it
                                    // carries the original extras as well as about_me. The text is
                                    // read again from the input here rather than taken from
                                    // about_me.
                                    mActivity.intent.putExtra(
                                        "about_me",
                                        mActivity.binding.aboutMeInput.text.toString().trim()
                                    )
                                    mActivity.setResult(105, mActivity.intent)
                                    mActivity.finish()
                                }
                            } else if (jsonObject.containsKey("message")) {
                                // If a check fails without a non-empty message, nothing is shown
                                // to the user.
                                if (jsonObject.getString("message").length > 0) {
                                    ImageToast(
                                        mActivity,
                                        jsonObject.getString("message"),
                                        2
                                    ).show()
                                    DialogManager.dismiss()
                                }
                            }
                        }
                    }

                    override fun onError(error: Throwable?) {
                        super.onError(error)
                        if (mActivity.save || mActivity.comeFromMatch) DialogManager.dismiss()
                    }

                    override fun onFailure(code: Int, err: String) {
                        super.onFailure(code, err)
                        ToastUtil.showToast(err)
                        if (mActivity.save || mActivity.comeFromMatch) DialogManager.dismiss()
                    }
                }, "about_me", about_me, "save", if (mActivity.save) mActivity.save else null
            )
        }
    }

    private lateinit var muteSupport: KeyboardHeightObserver

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun afterTextChanged(editable: Editable?) {
        // A null editable changes nothing.
        if (editable != null) {
            if (editable.length > 0) {
                binding.saveButton.setBackgroundResource(R.drawable.tti_newrelic)
                binding.saveButton.setTextColor(-0x1)
                binding.saveButton.isEnabled = true
            } else {
                binding.saveButton.setTextColor(this.resources.getColor(R.color.hintRealtimeBroadcast))
                binding.saveButton.setBackgroundResource(R.drawable.tqw_privilleges)
                binding.saveButton.isEnabled = false
            }
            // The count is measured against 500 characters; text longer than 500 gives a negative
            // number.
            binding.remainingCountText.setText((500 - editable.length).toString() + "")
        }
    }

    /**
     * Posts the accepted text. On success it returns result code 103 with two flags from the
     * response, each false when its key is absent. Every callback dismisses the dialog shown in
     * checkAboutMe.
     */
    private fun saveAboutMe(about_me: String) {
        TGAddressAvatar.post(
            "v1/profile/about_me",
            object : QLEMore<JSONObject>() {
                override fun onSuccess(jsonObject: JSONObject, msg: String) {
                    super.onSuccess(jsonObject, msg)
                    DialogManager.dismiss()
                    intent.putExtra(
                        "giftTag", jsonObject.getBooleanValue("gift_about_me_view")
                    )
                    intent.putExtra(
                        "giftCount",
                        jsonObject.getBooleanValue("gift_about_me_view_count")
                    )
                    setResult(103, intent)
                    finish()
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    DialogManager.dismiss()
                    ToastUtil.showToast(
                        error.message
                    )
                }

                override fun onFailure(code: Int, err: String) {
                    super.onFailure(code, err)
                    DialogManager.dismiss()
                    ToastUtil.showToast(err)
                }
            },
            "about_me", about_me
        )
    }

    override fun onHeightChanged(
        isShow: Boolean,
        keyboardHeigh: Int
    ) {
        // Only the reported height decides the layout, and isShow is not read. A height above 200
        // sets the bottom container to one dimension resource; any other height sets it to the
        // other.
        if (keyboardHeigh > 200) {
            // The cast assumes the container sits inside a LinearLayout; the params object is
            // changed and assigned back so the new height is laid out.
            val linearParams1 = binding.bottomContainer.layoutParams as LinearLayout.LayoutParams
            linearParams1.height = SystemUtils.getDimenPx(io.rong.imkit.R.dimen.selectdUnselected)
            binding.bottomContainer.layoutParams = linearParams1
        } else {
            val linearParams1 = binding.bottomContainer.layoutParams as LinearLayout.LayoutParams
            linearParams1.height = SystemUtils.getDimenPx(io.rong.imkit.R.dimen.exampleSurface)
            binding.bottomContainer.layoutParams = linearParams1
        }
    }
}
