/*
 * Shows a screen where the user types a free-text report about another user and sends it to the
 * server. onCreate inflates the layout, has ARouter fill reportedUid and reportType from the
 * intent, and then wires the views. afterTextChanged enables the send button when the box has text
 * and disables it when the box is empty. A tap on send goes through ClickHelper and posts the
 * trimmed text, the id and the type to "v1/reportings" while a progress dialog shows. On success
 * the screen closes and a RegisterPlaceholder event is posted on the default EventBus.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.register.RegisterPlaceholder
import com.flipped.gobump.R
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import app.util2.DialogManager
import app.util2.ImageToast
import com.alibaba.android.arouter.launcher.ARouter
import ic.ClickHelper
import app.util2.ScreenUtils
import org.greenrobot.eventbus.EventBus
import o2.ActivityReportBinding
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar

@Route(path = "/me/report_activity")
class XIDObservableActivity: IBYErrorActivity(), TextWatcher {

    /**
     * Set in onCreate before inject and initView run; reading it before then throws.
     */
    private lateinit var binding: ActivityReportBinding
    /**
     * The generated Autowired injector fills this from the "uid" extra, and it is sent as "id" in
     * the report. JvmField exposes it as a plain field the injector can assign.
     */
    @kotlin.jvm.JvmField
    @com.alibaba.android.arouter.facade.annotation.Autowired(name = "uid")
    var reportedUid: String? = null

    /**
     * Filled from the "type" extra and sent unchanged as "type", so it is null when the caller
     * passed no type.
     */
    @JvmField
    @Autowired(name = "type")
    var reportType:String? = null

    /**
     * Makes the top view a square as wide as the screen, focuses the report box with the soft
     * keyboard kept visible, and routes both buttons to their handlers.
     */
    private fun initView(){
        var p = binding!!.topView.layoutParams
        p.height = ScreenUtils.getScreenWidth()
        p.width = ScreenUtils.getScreenWidth()
        binding!!.topView.layoutParams = p

        binding!!.etReport.addTextChangedListener(this)
        binding!!.etReport.isFocusable = true
        binding!!.etReport.showSoftInputOnFocus = true
        binding!!.etReport.requestFocus()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        binding!!.btnReport.setOnClickListener(View.OnClickListener {
            onReportClick(this, it)
        })
        binding!!.btnBack.setOnClickListener(View.OnClickListener {
            onBackClick(this, it)
        })
    }


    /**
     * Button state follows the raw length, not the trimmed length, so text of only spaces still
     * enables send; onReportClick checks the trimmed text again.
     */
    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun afterTextChanged(s: Editable?) {
        // A null Editable changes nothing. With 12 characters typed, the counter reads 488.
        if (s != null) {
            if (s.length > 0) {
                binding!!.btnReport.setBackgroundResource(R.drawable.tti_newrelic)
                binding!!.btnReport.setTextColor(Color.WHITE)
                binding!!.btnReport.isEnabled = true
            } else {
                binding!!.btnReport.setTextColor(Color.parseColor("#3DFFFFFF"))
                binding!!.btnReport.setBackgroundResource(R.drawable.tqw_privilleges)
                binding!!.btnReport.isEnabled = false
            }
            // remaining characters out of 500
            binding!!.tvCount.text = (500-s.length).toString()
        }

    }

    /**
     * Order matters: binding must exist before setContentView and initView, and inject runs before
     * any tap can read reportedUid or reportType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        ARouter.getInstance().inject(this)
        setStatusMode()
        initView()
    }



    /**
     * Only afterTextChanged does work; these two methods are empty so the activity satisfies
     * TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    /**
     * ClickHelper decides whether the tap runs. Inside it the text is trimmed before the check, so
     * input of only spaces shows the empty-input toast instead of posting.
     */
    private fun onReportClick(activity:XIDObservableActivity, it: View) {
        ClickHelper.handleClick(binding!!.btnReport,object:ClickHelper.ClickCallback {
            override fun onClick() {
                if (binding.etReport.text.toString().trim().length > 0) {

                    // The dialog is dismissed in onError, onFailure and onSuccess, so each outcome
                    // of the post closes it.
                    DialogManager.showCancelableOnTop()
                    // The arguments after the callback pair names with values: the trimmed text as
                    // detail, reportedUid as id and reportType as type.
                    TGAddressAvatar.post("v1/reportings",object:
                        QLEMore<JSONObject>(){
                        override fun onError(ex: Throwable?) {
                            super.onError(ex)
                            // Shows the throwable's localized message, which is null when ex is
                            // null.
                            ImageToast(activity,ex?.localizedMessage, 2).show()
                            DialogManager.dismiss()
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            super.onFailure(code, msg)
                            DialogManager.dismiss()
                            ImageToast(activity,msg, 2).show()
                        }
                        override fun onSuccess(data: JSONObject?, msg: String?) {
                            // The success toast is shown before finish, and the
                            // RegisterPlaceholder event is posted after it.
                            super.onSuccess(data, msg)
                            DialogManager.dismiss()
                            ImageToast(activity,getString(R.string.success_report), 1).show()
                            finish()
                            EventBus.getDefault().post(RegisterPlaceholder())
                        }

                    }, "detail", binding.etReport.text.trim(),
                        "id",reportedUid,
                        "type",reportType)

                } else {
                    ImageToast(activity,getString(R.string.input_not_empty), 2).show()
                }
            }

        })

    }
    /**
     * Back only closes this screen; nothing is sent.
     */
    private fun onBackClick(activity:XIDObservableActivity,it: View) {
        activity.finish()
    }

}
