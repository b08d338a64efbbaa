/*
 * Shows a full-screen limited-time discount offer for a premium subscription and takes the user
 * through buying it. The constructor styles the window. onCreate then inflates the layout, wires
 * the close, agreement and link listeners, starts a countdown from a stored deadline and requests
 * discount data; the pay button is wired only when that data arrives. A pay click launches billing
 * through BillingHelper, and the result either reports a failure and may offer a support popup, or
 * reports the paid order and broadcasts the new premium state. dismiss disposes the countdown and
 * the pending discount request.
 */
package com.galrafen.you.libs.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import billing.BillingCallback
import billing.BillingHelper
import billing.PurchaseManager
import callback.DialogClickCallback
import callback.DialogPayCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.bean.DiscountInfoBean
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.http.api.ResponseObserver
import com.galrafen.you.libs.widget.DialogClickBack
import com.galrafen.you.libs.widget.showSupportEmailDialog
import core.AppSettings
import org.greenrobot.eventbus.EventBus
import databinding.PremiumDialogBinding
import event.PaymentSuccessEvent
import event.PremiumStateEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.flipped.gobump.R
import app.util2.DialogManager
import app.util2.MmkvStorage
import app.util2.PrefsProxy
import app.util2.ScreenUtils
import app.util2.EventTracker
import app.util2.TimeFormat
import app.util2.ToastUtil
import app.util2.TimeFormat as TimeUtil
import com.galrafen.you.libs.http.HttpHelper as HttpManager
import com.galrafen.you.libs.http.api.QLEMore as ResponseCallback
import event.PaymentSuccessEvent as PremiumPaidEvent
import app.util2.EventTracker as TAUtils
import com.galrafen.you.libs.base.WMInject as BaseApp
import com.galrafen.you.libs.http.api.ResponseObserver as SPEHideRelease

/**
 * sceneAction and the category taken from the discount data are joined as "sceneAction/category"
 * and passed with billingParams to launchPurchase; activity is checked with
 * ScreenUtils.isActivityAlive before the countdown toast and before reconnecting billing.
 */
class PremiumDiscountDialog(
    private var sceneAction: String,
    private val activity: Activity?,
    private val billingParams: ProductDetails?
) : AlertDialog(activity) {
    /**
     * Created in init and used only by startPurchase to launch the billing flow.
     */
    private val billingHelper: BillingHelper

    /**
     * Null until bindPremiumProduct copies it from the discount data; since the pay button is
     * wired only after that, startPurchase sees the value set there.
     */
    private var category: String? = null

    /**
     * Invoked only after the server accepts the paid order, which happens after the dialog has
     * already been dismissed.
     */
    private var dialogPayCallback: DialogPayCallback? = null

    /**
     * Handed over by onSubscribeOuter so dismiss can cancel the discount request if the dialog
     * closes before the response.
     */
    private var discountDisposable: Disposable? = null

    private lateinit var binding: PremiumDialogBinding
    /**
     * Tracks the agreement checkbox: false at start, flipped by each tap, and read by the pay
     * click to choose between purchasing and shaking the agreement row.
     */
    private var isExpanded = false
    private var countdownDisposable: Disposable? = null
    private var dialogClickCallback: DialogClickCallback? = null
    /**
     * 倒计时
     */
    private fun startCountdown() {
        // The deadline is epoch milliseconds; with no stored value the default 0 is never in the
        // future, so no countdown starts and the dialog has no time limit.
        val premiumTimeLong =
            PrefsProxy.getStore().getLong("premium_time", 0)
        if (premiumTimeLong > System.currentTimeMillis()) {
            // 如果设置的时间大于当前时间就开始倒计时
            val time =
                (premiumTimeLong - System.currentTimeMillis()) / 1000
            // 使用 Disposable 管理倒计时
            countdownDisposable =
                Flowable.intervalRange(0L, time, 0L, 1L, TimeUnit.SECONDS)
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { t: Long? ->
                        val remainingTime = time - t!! - 1
                        // intervalRange emits 0 up to time-1, so remainingTime runs from time-1
                        // down to 0; for time = 5 the ticks show 4, 3, 2, 1, 0. The integer
                        // division above drops leftover milliseconds, and the colon is stripped
                        // from the formatted value.
                        binding.countdownView?.setCountdown(
                            TimeUtil.secondConvertMinSecond(
                                remainingTime
                            ).replace(":", ""),
                            3
                        )
                    }
                    .doOnComplete {
                        // 限时特惠结束后关闭当前弹框
                        if (ScreenUtils.isActivityAlive(activity) && isShowing) {
                            // Runs after the last tick; the alive-and-showing check keeps a closed
                            // dialog or a finished activity from getting a toast and another
                            // dismiss.
                            ToastUtil.showToast("The limited-time special has ended.")
                            dismiss()
                        }
                    }
                    .subscribe()
        }
    }

    /**
     * 设置默认控件
     */
    private fun initView() {
        //原价加删除线
        binding.tvOriginPrice.paint.setFlags(
            binding.tvOriginPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        )

        //设置支付协议的文字样式
        val paint = binding.tvPaymentAgreement.paint
        //抗锯齿
        paint.setAntiAlias(true)
        //下划线
        paint.setFlags(paint.flags or Paint.UNDERLINE_TEXT_FLAG)
    }


    /**
     * 上报支付失败
     */
    private fun reportPayFailed(billingResult: BillingResult?) {
        // A failure is posted only when PurchaseManager holds an order id; the reason text carries
        // the billing response code, or "null" when the result is null.
        if (!TextUtils.isEmpty(PurchaseManager.getInstance().orderId)) {
            //只有成功下单了，才需要向服务器上报支付失败
            HttpManager.post(
                "v2/orders/pay_failed",
                QLEMore<Any>(),
                "order_id",
                PurchaseManager.getInstance().orderId,
                "purchase_token", "",
                "reason", "pull up the payment after:" + billingResult?.responseCode // param: Fail Reason
            )
        }
    }

    /**
     * 点击监听事件
     */
    private fun setupClickListeners() {
        //切换支付协议的勾选状态
        binding.ivAgreementCheck.setOnClickListener {
            // Each tap toggles isExpanded and swaps the checkbox image to match, keeping flag and
            // icon in step.
            if (!isExpanded) {
                binding.ivAgreementCheck.setImageResource(R.drawable.checkbox_checked)
                isExpanded = true
            } else {
                isExpanded = false
                binding.ivAgreementCheck.setImageResource(R.drawable.checkbox_unchecked)
            }
        }

        //点击 Payment Agreement
        binding.tvPaymentAgreement.setOnClickListener {
            // Opens the web page route with the agreement link stored in MMKV under
            // payment_agreement_url, or the built-in link when none is stored.
            ARouter.getInstance().build("/main/web_activity")
                .withString(
                    "url", MmkvStorage.getInstance().getStringOrDefault(
                        "payment_agreement_url",
                        "http://files.example/user_terms/Payment%20Agreement.html"
                    )
                )
                .navigation()
        }

        //关闭弹框
        binding.btnClose.setOnClickListener {
            // The overridden dismiss disposes the countdown and discount request before the
            // left-button callback fires.
            dismiss()
            dialogClickCallback?.onLeftBack()
        }
    }

    /**
     * 上报订单支付成功
     */
    private fun reportPaid(purchases: List<Purchase>) {
        // A blocking progress dialog covers the wait; error, success and failure each dismiss it.
        DialogManager.showUncancelable(activity)
        // The token comes from the last purchase in the list; startPurchase calls this only with a
        // non-empty list, so that index is in range.
        HttpManager.post("v2/orders/paid", object : ResponseCallback<Any?>() {
            override fun onError(t: Throwable) {
                super.onError(t)
                DialogManager.dismiss()
            }


            override fun onSuccess(obj: Any?, message: String?) {
                DialogManager.dismiss()
                // Storing this flag lets later pay clicks skip the agreement check, since the pay
                // handler accepts either this flag or the ticked checkbox.
                PrefsProxy.getStore().putBoolean2("first_pay_agreement", true)
                AppSettings.getInstance().put("vip", true)

                EventBus.getDefault().post(PremiumStateEvent(false))
                EventBus.getDefault().post(PremiumPaidEvent())

                dialogPayCallback?.onPaySuccess()
            }

            override fun onFailure(code: Int, error: String) {
                DialogManager.dismiss()
            }
        }, "order_id", PurchaseManager.getInstance().orderId, "purchase_token", purchases.get(purchases.size - 1).purchaseToken, "reason", "" // param: Fail Reason
        )

        // The discount dialog closes right after the request is sent, without waiting for the
        // response; the callbacks above still run afterwards.
        dismiss()
    }

    // 调起支付
    private fun startPurchase(offerId: String?) {
        // The callback routes each billing result to failure reporting, the support popup or
        // reportPaid.
        billingHelper.launchPurchase(object : BillingCallback {
            override fun onPurchasesUpdated(
                billingResult: BillingResult?,
                purchases: MutableList<Purchase>?
            ) {
                super.onPurchasesUpdated(billingResult, purchases)

                // 上报支付失败
                if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
                    // Runs for any non-OK code, user cancellation included; reportPayFailed then
                    // posts only if an order id exists.
                    reportPayFailed(billingResult)
                }

                // 既非支付成功也非用户取消时，弹出联系支持的弹框
                if (billingResult?.responseCode != BillingClient.BillingResponseCode.USER_CANCELED
                    && billingResult?.responseCode != BillingClient.BillingResponseCode.OK
                ) {
                    // Only codes other than OK and USER_CANCELED reach here: the popup view is
                    // tracked, the support popup shown, and the handler returns without looking at
                    // purchases.
                    TAUtils.trackEvent(BaseApp.getInstance().teInstance, "pay_failed_popup_show")
                    showSupportPopup()
                    // 服务断连
                    if (billingResult?.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                        && ScreenUtils.isActivityAlive(activity)
                    ) {
                        // After SERVICE_DISCONNECTED the billing connection is reopened, provided
                        // the activity is still alive.
                        PurchaseManager.getInstance().connect(activity, null)
                    }
                    return
                }
                // OK and USER_CANCELED results arrive here; a null or empty list ends without
                // reporting, which also keeps the last-element read in reportPaid in range.
                if (purchases.isNullOrEmpty()) return

                //付款成功之后，向服务端上报订单
                reportPaid(purchases)
            }
        }, activity, billingParams, 0, "$sceneAction/$category", "", true, offerId)
    }

    /**
     * 绑定套餐数据到控件
     */
    private fun bindPremiumProduct(bean: DiscountInfoBean) {
        //设置折扣图片
        when (bean.discount) {
            // Discounts other than 30, 35 and 40 leave ivDiscount with the image the layout gave
            // it.
            30 -> binding.ivDiscount.setImageResource(R.drawable.discount_30)
            35 -> binding.ivDiscount.setImageResource(R.drawable.discount_35)
            40 -> binding.ivDiscount.setImageResource(R.drawable.discount_40)
        }

        category = bean.premium_product.category
        binding.tvOriginPrice.paintFlags = binding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The category picks the unit label and the wording of the struck-through original price,
        // e.g. monthly with origin_price 9.99 shows "$9.99 per month"; an unlisted category leaves
        // both texts unchanged.
        when (category) {
            "monthly" -> {
                binding.tvPriceUnit.text = "/month"
                binding.tvOriginPrice.text = "$" + bean.premium_product.origin_price + " per month"
            }

            "yearly" -> {
                binding.tvPriceUnit.text = "/months"
                binding.tvOriginPrice.text = "$" + bean.premium_product.origin_price + " per year"
            }

            "quarterly" -> {
                binding.tvPriceUnit.text = "/months"
                binding.tvOriginPrice.text = "$" + bean.premium_product.origin_price + " per quarter"
            }
        }
        binding.tvDescription.text = bean.premium_product.description
    }

    /**
     * 设置窗口大小，样式
     */
    private fun configureWindow() {
        // Runs from the constructor, before onCreate, so the window is styled before the dialog is
        // first shown.
        val dm = DisplayMetrics()
        val window = window
        if (window != null) {
            val params = window.attributes
            if (params != null) {
                params.width = dm.widthPixels
                params.height = dm.heightPixels
                params.gravity = Gravity.CENTER
            }
            window.setGravity(Gravity.CENTER)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Content is laid out behind the status bar, which is drawn by the window and set
            // transparent, so the dialog appears edge to edge.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // Whatever was set above, the final size is MATCH_PARENT in both directions with no x
        // offset.
        val wlp = window?.attributes
        if (wlp != null) {
            wlp.x = 0
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        onWindowAttributesChanged(wlp)
        // Back presses and outside touches cannot close the dialog, so it closes only through this
        // class's own dismiss calls: the close button, the countdown end and reportPaid.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * super.dismiss runs first, then each subscription is disposed and nulled only if still live,
     * so a second call finds both null and skips them.
     */
    override fun dismiss() {
        super.dismiss()
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable?.dispose() // 取消倒计时
            countdownDisposable = null
        }

        if (discountDisposable != null && !discountDisposable!!.isDisposed) {
            discountDisposable?.dispose() // 取消任务
            discountDisposable = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated first because initView, the listeners and the countdown all touch its views.
        binding = PremiumDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //设置默认控件状态
        initView()

        //点击监听事件
        setupClickListeners()

        //倒计时
        startCountdown()

        //获取折扣数据并展示
        HttpManager.singleGet("v2/discount_info", object : SPEHideRelease<JSONObject?>() {
            // The response is turned back into JSON text and parsed with Gson; if that yields null
            // the method returns and the pay button gets no handler.
            override fun onSuccess(`object`: JSONObject?, message: String?) {
                val gson = Gson()
                val tempBean =
                    GsonInstrumentation.fromJson(
                        gson,
                        `object`?.toJSONString(),
                        DiscountInfoBean::class.java
                    ) ?: return
                // 绑定数据
                binding.setBean(tempBean)
                // Sets category before the pay handler below can call startPurchase.
                bindPremiumProduct(tempBean)
                // 绑定 Pay 的逻辑
                binding.tvDialogPurchase.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        // 如果没有勾选Agreement，则播放抖动动画
                        if (PrefsProxy.getStore().getBoolean("first_pay_agreement", false) || isExpanded) {
                            // throttleFirst above drops extra clicks within one second, so a
                            // double tap starts only one purchase.
                            DialogManager.showCancelable(activity)
                            startPurchase(tempBean.premium_product.offer_id)
                        } else {
                            // 抖动动画
                            val shake: Animation =
                                AnimationUtils.loadAnimation(
                                    activity,
                                    R.anim.shake
                                )
                            // Without the stored agreement flag or a ticked checkbox, the
                            // agreement row shakes and no purchase starts.
                            binding.layoutAgreement.startAnimation(shake)
                        }
                    }
            }

            override fun onSubscribeOuter(disposable: Disposable?) {
                discountDisposable = disposable
            }

            // A failed request leaves the dialog showing with no pay handler.
            override fun onFailure(code: Int, error: String?) {
            }
        })
    }

    /**
     * 弹出支付失败后的联系支持弹框
     */
    private fun showSupportPopup() {
        showSupportEmailDialog(activity, object : DialogClickBack() {
            override fun onAbandon() {
                // 点击 abandon
                TAUtils.trackEvent(BaseApp.getInstance().teInstance, "click_popup_abandon")
            }

            override fun onConfirm() {
                // 点击 try it again
                TAUtils.trackEvent(BaseApp.getInstance().teInstance, "click_popup_tia")
                // performClick goes through the same throttled pay handler, so the agreement check
                // and the one-second throttle apply again.
                binding.tvDialogPurchase.performClick()
            }
        })
    }

    /**
     * 订阅弹框的点击回调
     */
    fun setDialogClickCallBack(dialogCallback: DialogClickCallback) {
        // Only the close button calls onLeftBack on this callback.
        this.dialogClickCallback = dialogCallback
    }

    init {
        // Runs in the constructor, so the helper exists and configureWindow has styled the window
        // before onCreate.
        billingHelper = BillingHelper()
        configureWindow()
    }

    /**
     * onPaySuccess on this callback runs once the server accepts the paid order.
     */
    fun setDialogPayCallBack(dialogPayCallback: DialogPayCallback) {
        this.dialogPayCallback = dialogPayCallback
    }
}
