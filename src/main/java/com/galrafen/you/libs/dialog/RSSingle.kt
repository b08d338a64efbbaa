/*
 * A full-screen, non-cancelable dialog that offers a discounted premium product and runs its
 * purchase. Construction sets up the window. onCreate inflates the binding, wires the agreement
 * and close controls, starts a countdown from the stored "premium_time", and requests
 * "v2/discount_info". A successful response fills in the price views and enables a throttled
 * purchase button that calls BillingHelper.launchPurchase. Billing results then either post
 * "v2/orders/paid" or report "v2/orders/pay_failed" and show a support popup, and dismiss disposes
 * the countdown and request subscriptions.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import app.util2.DialogManager
import app.util2.EventTracker
import app.util2.PrefsProxy
import app.util2.ScreenUtils
import app.util2.TimeFormat
import app.util2.ToastUtil
import app.util2.MmkvStorage
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.bean.DiscountInfoBean
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.http.api.ResponseObserver
import com.galrafen.you.libs.widget.DialogClickBack
import com.galrafen.you.libs.widget.showSupportEmailDialog
import core.AppSettings
import org.greenrobot.eventbus.EventBus
import databinding.SingleDialogBinding
import event.PremiumStateEvent
import event.PaymentSuccessEvent
import callback.DialogClickCallback
import callback.DialogPayCallback
import billing.BillingCallback
import billing.BillingHelper
import billing.PurchaseManager
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.disposables.Disposable
import com.flipped.gobump.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.TimeUnit
import app.util2.ScreenUtils as SystemUtils
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import com.galrafen.you.libs.http.api.QLEMore as ZVInterboldltalic
import event.PaymentSuccessEvent as PaySuccessEvent
import com.galrafen.you.libs.http.api.ResponseObserver as QRElative

/**
 * sceneAction becomes the first half of the purchase tag "$encodingHours/$callbackRoute". The
 * Activity is the dialog context and is also handed to billing and DialogManager, and its liveness
 * is checked before toasting or reconnecting.
 */
class RSSingle(sceneAction: String, private var moprofileUsable: Activity?, private var phraseMatchtext: ProductDetails?) : AlertDialog(moprofileUsable) {

    /**
     * Invoked through onLeftBack only from the close icon, after the dialog has already been
     * dismissed.
     */
    private var seekOrigin: DialogClickCallback? = null

    /**
     * Product category taken from the discount response; it chooses the unit and price texts and
     * is appended to the scene in the purchase tag.
     */
    private var callbackRoute: String? = null

    /**
     * Fired only from the onSuccess of the "v2/orders/paid" request.
     */
    private var userdetailObservable: DialogPayCallback? = null//支付成功回调

    /**
     * Subscription of the discount_info request, received through onSubscribeOuter and disposed in
     * dismiss.
     */
    private var selectChatroom: Disposable? = null

    private lateinit var provinceUnread: SingleDialogBinding

    /**
     * Countdown subscription, disposed in dismiss so the timer stops writing to the views.
     */
    private var spacingPicture: Disposable? = null

    /**
     * Checkbox state kept in memory only; purchasing is allowed when it is true or when
     * "first_pay_agreement" has been stored.
     */
    private var emotionHint: Boolean = false

    private var encodingHours = ""
    private val nearAround: BillingHelper = BillingHelper()

    /**
     * Runs before onCreate, so the window attributes and cancel flags are already set when the
     * dialog is first shown.
     */
    init {
        this.encodingHours = sceneAction
        tabsDisallow()

    }


    /**
     * 倒计时任务
     */
    private fun headphonesShape() {
        // The value is an epoch time in milliseconds; if it is absent or already past, no timer
        // starts and the countdown view keeps its layout state.
        val f_theTime =
            PrefsProxy.getStore().getLong("premium_time", 0L)
        if (f_theTime > System.currentTimeMillis()) {
            // Example: an expiry 90.5 s ahead gives person = 90; intervalRange emits 0..89 one
            // second apart starting at once, so the view shows 89 down to 0 seconds, formatted by
            // TimeFormat with the colons removed.
            var person = (f_theTime - System.currentTimeMillis()) / 1000
            spacingPicture =
                Flowable.intervalRange(
                    0,
                    person,
                    0,
                    1,
                    TimeUnit.SECONDS
                ).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).doOnNext{ aLong ->
                    provinceUnread.countdownView?.setCountdown(
                        TimeFormat.secondConvertMinSecond(person - aLong - 1).replace(":", ""), 3
                    )
            }.doOnComplete {
                // Completion can arrive after the activity has died or the dialog has closed, so
                // the toast and dismiss happen only when both checks pass.
                if (SystemUtils.isActivityAlive(moprofileUsable)) {
                    if (isShowing) {
                        ToastUtil.showToast("The limited-time special has ended.")
                        dismiss()
                    }
                }
            }.subscribe()
        }
    }


    //上传支付接口:pay_failed
    private fun invalidateUnblockable(billingResult: BillingResult?) {
        // Reports only when PurchaseManager holds an order id, with an empty purchase token and
        // the billing response code in the reason; the bare QLEMore observer ignores the server's
        // reply.
        if (!TextUtils.isEmpty(
                PurchaseManager.getInstance().getOrderId()
            )
        ) {
            //上报orderId 与失败原因
            TGAddressAvatar.post(
                "v2/orders/pay_failed", QLEMore<Any>(),
                "order_id",
                PurchaseManager.getInstance().getOrderId(),
                "purchase_token", "", "reason",
                "pull up the payment after:${billingResult?.responseCode}"
            )
        }
    }


    /**
     * Each tap on the checkbox flips emotionHint and swaps the drawable to match.
     */
    private fun layerCatch_a(){
        provinceUnread.ivAgreementCheck.setOnClickListener { view ->
             if (!emotionHint) {
                 provinceUnread.ivAgreementCheck.setImageResource(R.drawable.checkbox_checked)
                emotionHint = true
            } else {
                 emotionHint = false
                provinceUnread.ivAgreementCheck.setImageResource(R.drawable.checkbox_unchecked)
            }
        }
         //跳转支付协议页面
        provinceUnread.tvPaymentAgreement.setOnClickListener {
            // The stored agreement URL is used when present; otherwise the built-in default is
            // opened in the web activity.
            ARouter.getInstance().build("/main/web_activity")
                .withString(
                    "url",
                    MmkvStorage.getInstance()
                        .getStringOrDefault("payment_agreement_url","http://app-files.example/user_terms/Payment%20Agreement.html")
                )
                .navigation()
        }
        // Dismiss runs first, so the callback sees the dialog already closed.
        provinceUnread.ivClose.setOnClickListener {
            dismiss()
            seekOrigin?.onLeftBack()
        }
    }


    //支付step
    private fun markMcell(list: List<Purchase>) {
        //显示一个无法取消的
        DialogManager.showUncancelable(moprofileUsable)
        // Sends the order id and the token of the last purchase in the list; on success it stores
        // the agreement flag and the vip setting, posts both events and calls the pay callback,
        // while error and failure only hide the progress dialog.
        TGAddressAvatar.post(
            "v2/orders/paid", object : ZVInterboldltalic<Any>() {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    DialogManager.dismiss()
                }

                override fun onSuccess(info: Any?, msg: String?) {
                    DialogManager.dismiss()
                    PrefsProxy.getStore().putBoolean2("first_pay_agreement", true)
                    AppSettings.getInstance().put("vip", true)
                    EventBus.getDefault().post(PremiumStateEvent(false))
                    //发送购买成功通知
                    EventBus.getDefault().post(PaySuccessEvent())
                    userdetailObservable?.onPaySuccess()

                }

                override fun onFailure(code: Int, error: String) {
                    DialogManager.dismiss()
                }
            }, "order_id", PurchaseManager.getInstance().getOrderId(), "purchase_token",
            list[list.size - 1].purchaseToken, "reason", ""
        )
        // The dialog closes as soon as the request is sent, without waiting for its result.
        dismiss()
    }


    //发起购买，offerId 对应当前商品
    private fun nextPlugin(offerId: String?) {
        // The tag passed here combines the scene and the category, for example "home/monthly";
        // offerId comes from the discount response.
        nearAround.launchPurchase(object : BillingCallback {
            override fun onPurchasesUpdated(billingResult: BillingResult?, list: MutableList<Purchase>?) {
                super.onPurchasesUpdated(billingResult, list)
                //支付未成功时上报失败
                if (!(billingResult != null && billingResult.responseCode == 0)) {
                    invalidateUnblockable(billingResult)
                }
                // Codes 0 and 1 go to the paid path, but only with a non-empty purchase list;
                // otherwise the callback returns without further action.
                if ((billingResult != null && billingResult.responseCode == 1) || (billingResult != null && billingResult.responseCode == 0)) {
                    if (list == null || list.isEmpty()) {
                        return
                    }
                    markMcell(list)
                } else {
                    //埋点并显示支付失败弹窗
                    EventTracker.trackEvent(WMInject.getInstance().teInstance,"pay_failed_popup_show")
                    scrollingListenersInput()
                    //连接断开时重新拉起支付
                    if (billingResult != null && billingResult.responseCode == -1) {
                        if (SystemUtils.isActivityAlive(moprofileUsable)) {
                            PurchaseManager.getInstance().connect(moprofileUsable, null)
                        }
                    }
                }
            }
        }, moprofileUsable, phraseMatchtext, 0, "$encodingHours/$callbackRoute", "", true, offerId)

    }





    private fun pullDecodeInterpolate(bean: DiscountInfoBean) {
        // Discount values other than 30, 35 and 40 leave the image as set in the layout.
        when (bean.getDiscount()) {
            30 -> {
                provinceUnread.ivDiscount.setImageResource(R.drawable.discount_30)
            }

            35 -> {
                provinceUnread.ivDiscount.setImageResource(R.drawable.discount_35)
            }

            40 -> {
                provinceUnread.ivDiscount.setImageResource(R.drawable.discount_40)
            }
        }
        callbackRoute = bean.getPremium_product().getCategory()

        // OR keeps the existing paint flags and adds the strike-through.
        provinceUnread.tvOriginPrice.paintFlags = provinceUnread.tvOriginPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG //中划线
        // An unknown or null category leaves the unit and original price as in the layout;
        // quarterly and yearly both show "/months".
        when (callbackRoute) {
            "monthly" -> {
                provinceUnread.tvUnit.setText("/month")
                provinceUnread.tvOriginPrice.setText("$" + bean.getPremium_product().getOrigin_price() + " per month")
            }

            "quarterly" -> {
                provinceUnread.tvUnit.setText("/months")
                provinceUnread.tvOriginPrice.setText("$" + bean.getPremium_product().getOrigin_price() + " per quarter")
            }

            "yearly" -> {
                provinceUnread.tvUnit.setText("/months")
                provinceUnread.tvOriginPrice.setText("$" + bean.getPremium_product().getOrigin_price() + " per year")
            }
        }
        provinceUnread.tvDescription.setText(bean.getPremium_product().getDescription())
    }

    private fun tabsDisallow(){
        // The width and height written from dm below are overwritten with MATCH_PARENT on the same
        // attributes object further down.
        val dm = DisplayMetrics()
        val window = window
        val layoutParams: WindowManager.LayoutParams?
        if (window != null) {
            layoutParams = window.attributes
            if (layoutParams != null) {
                layoutParams.width = dm.widthPixels
                layoutParams.height = dm.heightPixels
                layoutParams.gravity = Gravity.CENTER
            }
            window.setGravity(Gravity.CENTER)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A transparent status bar and full-screen layout flags let the dialog content extend
            // behind the status bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val m = window?.attributes
        if (m != null) {
            //宽度和高度通过代码设置
            m.x = 0
            m.width=ViewGroup.LayoutParams.MATCH_PARENT
            m.height=ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Pushes the edited attributes to the window so the MATCH_PARENT size takes effect.
        onWindowAttributesChanged(m)
        // Back presses and outside touches cannot close it; closing happens through dismiss from
        // the close icon, the paid flow or the countdown end.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Disposing after super.dismiss stops the timer and any pending discount request from updating
     * the binding once the dialog is closed.
     */
    override fun dismiss() {
        super.dismiss()
        if (spacingPicture?.isDisposed == false) {
            spacingPicture?.dispose()
            spacingPicture = null
        }
        if (selectChatroom?.isDisposed == false) {
            selectChatroom?.dispose()
            selectChatroom = null
        }
    }

     /**
      * The binding is lateinit, so it must be inflated before the listener, countdown and request
      * steps below touch it.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
        provinceUnread=SingleDialogBinding.inflate(layoutInflater)
        setContentView(provinceUnread.root)
        initView()
        layerCatch_a()
        headphonesShape()
        pauseWarn()
    }

    private fun initView(){

    }




    private fun pauseWarn() {
        // The fastjson object is turned back into JSON text and parsed by Gson; a null result
        // returns early, leaving the purchase button with no action.
        TGAddressAvatar.singleGet("v2/discount_info", object : QRElative<JSONObject?>() {
            override fun onSuccess(info: JSONObject?, msg: String?) {
                var carousel = Gson().fromJson(
                    info?.toJSONString(),
                    DiscountInfoBean::class.java
                ) ?: return

                provinceUnread.setBean(carousel)
                pullDecodeInterpolate(carousel)
                // throttleFirst lets one tap through per second and drops the rest; this
                // subscription is not stored with the other two.
                val purchaseClicks =
                    provinceUnread.tvDialogPurchase.clicks().throttleFirst(1, TimeUnit.SECONDS)
                purchaseClicks.subscribe {
                    //未同意过支付协议且未勾选时提示勾选
                    if (!PrefsProxy.getStore()
                            .getBoolean("first_pay_agreement", false) && !emotionHint
                    ) {
                        val animation = AnimationUtils.loadAnimation(moprofileUsable, R.anim.shake)
                        provinceUnread.llAgreement.startAnimation(animation)
                    } else {
                        // A cancelable progress dialog is shown before billing starts; markMcell
                        // later replaces it with an uncancelable one.
                        DialogManager.showCancelable(moprofileUsable)
                        nextPlugin(carousel.getPremium_product().getOffer_id())
                    }
                }

            }

            // On failure the dialog stays open with layout defaults and a purchase button that
            // does nothing.
            override fun onFailure(code: Int, msg: String?) {
            }

            override fun onSubscribeOuter(disposable: Disposable?) {
                selectChatroom = disposable
            }

        })


    }



    //支付失败后的弹窗
    private fun scrollingListenersInput() {
        // Confirm retries by clicking the purchase button, which goes through the throttle and
        // agreement checks again; abandon only logs an event.
        showSupportEmailDialog(
            moprofileUsable,object : DialogClickBack() {
                override fun onAbandon() {
                    EventTracker.trackEvent(WMInject.getInstance().teInstance,"click_popup_abandon")
                }

                override fun onConfirm() {
                    EventTracker.trackEvent(WMInject.getInstance().teInstance,"click_popup_tia")
                    provinceUnread.tvDialogPurchase.performClick()
                }

            })
    }



    /**
     * Optional; when unset, closing skips the callback because of the safe call.
     */
    fun setDialogClickCallBack(dialogCallback: DialogClickCallback) {
        this.seekOrigin = dialogCallback
    }

    /**
     * Optional; set it before purchasing so a confirmed payment can notify the caller.
     */
    fun setDialogPayCallBack(dialogPayCallback: DialogPayCallback) {
        this.userdetailObservable = dialogPayCallback
    }

}
