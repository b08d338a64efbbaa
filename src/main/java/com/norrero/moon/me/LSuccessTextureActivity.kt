/*
 * Shows a name editor prefilled from the "name" route extra or the stored user name, and sends the
 * trimmed text to the "v1/profile/check_nickname" endpoint. The text watcher capitalizes words as
 * the user types. It also switches the submit button and hint between enabled and disabled styles,
 * depending on whether the trimmed text is empty. When the response has "audit_passed" true, the
 * name goes back to the caller with result code 104, and in save mode it is also stored in
 * AppSettings. Save mode shows a dialog while the request runs, and each callback path dismisses
 * it.
 */
package com.norrero.moon.me

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import core.AppSettings
import app.util2.ClickThrottle
import app.util2.DialogManager
import app.util2.ImageToast
import app.util2.StringUtil
import app.util2.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.flipped.gobump.R
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.alibaba.android.arouter.launcher.ARouter
import app.util2.ScreenUtils
import databinding.LSuccessTextureBinding
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar

@Route(path = "/me/editname_activity")
class LSuccessTextureActivity : IBYErrorActivity() {

    /**
     * Initial text for the field; when null or empty, initView replaces it with the stored user
     * name.
     */
    @Autowired(name = "name")
    @JvmField
    var name: String? = null

    /**
     * When true, the check request carries save=true, a dialog covers the request, and an accepted
     * name is also written to AppSettings.
     */
    @Autowired(name = "save")
    @JvmField
    var saveMode: Boolean = false

    private lateinit var binding: LSuccessTextureBinding

    private lateinit var nameWatcher: TextWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LSuccessTextureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection must run before initView, because initView reads name to fill the field.
        ARouter.getInstance().inject(this)


        setStatusMode()

        initView()

        // The watcher is attached only after the initial setText, so it has not styled the button
        // yet; this sets the enabled look by hand.
        binding.btnSubmit.setBackgroundResource(R.drawable.tti_newrelic)
        binding.btnSubmit.setTextColor(Color.WHITE)

        showKeyboard(binding.etEdName)
    }

    /**
     * Focuses the field and asks the window to keep the soft keyboard visible as the screen opens.
     */
    private fun showKeyboard(editText: EditText) {
        editText.isFocusable = true
        editText.showSoftInputOnFocus = true
        editText.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun initView() {
        // Makes the corner image a square whose side is the value from ScreenUtils.getSize().
        binding.ivCorner.layoutParams = binding.ivCorner.layoutParams.apply {
            height = ScreenUtils.getSize()
            width = ScreenUtils.getSize()
        }

        binding.btnSubmit.setOnClickListener { view -> submitName(this, view) }
        binding.btnCancel.setOnClickListener { view -> onCancelClick(this, view) }

        if (name.isNullOrEmpty()) {
            name = AppSettings.getInstance().getUserName()
        }
        binding.etEdName.setText(name)

        nameWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Prepending "" turns the Editable into a String. When capitalization changes the
            // text, setText fires this watcher again. The loop ends once capitalizeWords returns
            // the text unchanged, and the cursor is moved to the end each time.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    val str = StringUtil.capitalizeWords("" + binding.etEdName.text)
                    if (str != "" + binding.etEdName.text) {
                        binding.etEdName.setText("" + str)
                        binding.etEdName.setSelection(binding.etEdName.text.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable) {
                // check for space alone - disable the button if it's contains space alone
                val name = binding.etEdName.text.trim()
                // Trimming separates the two disabled cases. Two spaces trim to empty with raw
                // length 2 and show the space_only hint, while an empty field shows the
                // txt_empty_name hint.
                if (name.isNotEmpty() && name.length > 0) {
                    binding.btnSubmit.setBackgroundResource(R.drawable.tti_newrelic)
                    binding.btnSubmit.setTextColor(Color.WHITE)
                    binding.btnSubmit.setEnabled(true)
                    binding.tvHint.text = getString(R.string.txt_empty_name)
                    binding.tvHint.setTextColor(Color.parseColor("#CCFFFFFF"))
                } else {
                    binding.btnSubmit.setTextColor(resources.getColor(R.color.hintRealtimeBroadcast))
                    binding.btnSubmit.setBackgroundResource(R.drawable.tqw_privilleges)
                    binding.btnSubmit.setEnabled(false)
                    if (binding.etEdName.text.length == 0) {
                        binding.tvHint.text = getString(R.string.txt_empty_name)
                        binding.tvHint.setTextColor(Color.parseColor("#CCFFFFFF"))
                    } else {
                        binding.tvHint.text = getString(R.string.space_only)
                        binding.tvHint.setTextColor(resources.getColor(io.rong.imkit.R.color.actionbarPraised))
                    }
                }

            }
        }
        // Added after the prefill so the initial name is neither recapitalized nor restyled.
        binding.etEdName.addTextChangedListener(nameWatcher)
        // Puts the cursor after the prefilled name.
        binding.etEdName.setSelection(binding.etEdName.length())
    }

    /**
     * The click handlers take the activity explicitly and read its binding and saveMode fields
     * directly.
     */
    companion object {
        private fun onCancelClick(activity: LSuccessTextureActivity, view: View?) {
            activity.finish()
        }

        private fun submitName(activity: LSuccessTextureActivity, view: View?) {
            // Ignores the tap when ClickThrottle reports it as a repeat, so only one request is
            // sent.
            if (ClickThrottle.isRepeatedTapShort()) {
                return
            }

            // This matches the nonempty check below, so the dialog is shown only when a request is
            // actually sent.
            if (activity.saveMode && activity.binding.etEdName.text.trim().isNotEmpty()) {
                DialogManager.showCancelableOnTop()
            }
            // Leading and trailing spaces are dropped, so "  Ann " is checked and returned as
            // "Ann".
            val nickname = activity.binding.etEdName.text.toString().trim()
            if (nickname.isNotEmpty() && nickname.length > 0) {
                val callback: QLEMore<JSONObject> = object : QLEMore<JSONObject>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (activity.saveMode) {
                            DialogManager.dismiss()
                        }
                    }

                    override fun onSuccess(jsonObject: JSONObject, message: String) {
                        super.onSuccess(jsonObject, message)
                        if (activity.saveMode) {
                            DialogManager.dismiss()
                        }
                        // If "audit_passed" is missing, nothing happens and the screen stays open.
                        if (jsonObject.containsKey("audit_passed")) {
                            val auditResult = jsonObject.getBoolean("audit_passed")
                            if (auditResult) {
                                // The launching intent is reused as the result data, carrying the
                                // accepted name under "name".
                                activity.intent.putExtra("name", nickname)
                                if (activity.saveMode) {
                                    AppSettings.getInstance().setUserName(nickname)
                                }
                                activity.setResult(104, activity.intent)
                                activity.finish()
                            } else if (jsonObject.containsKey("message")) {
                                val message = jsonObject.getString("message")
                                if (message.length > 0){
                                    ImageToast(
                                        activity,
                                        jsonObject.getString("message"),
                                        2
                                    ).show()
                                }
                            }
                        }
                    }

                    // Shows the failure text from the server as a plain toast.
                    override fun onFailure(code: Int, msg: String) {
                        super.onFailure(code, msg)
                        if (activity.saveMode) {
                            DialogManager.dismiss()
                        }
                        ToastUtil.showToast(msg)
                    }
                }
                // save is sent as true in save mode and as null otherwise.
                TGAddressAvatar.get(
                    "v1/profile/check_nickname",
                    callback,
                    "nickname",
                    nickname,
                    "save",
                    if (activity.saveMode) activity.saveMode else null
                )
            }
        }
    }
}
