/*
 * Shows the premium subscription page and runs its purchase flow. onCreate builds the views and
 * fetches v2/premiums; the result fills premiumBean, currentCategory and the plan list, then
 * applyUserState sets the buy button's text and click handler. A tap on the bottom button passes
 * the agreement gate in showPurchaseButton, and startPurchase then queries product details and
 * launches billing. A paid purchase is posted to v2/orders/paid; a failed one is posted to
 * v2/orders/pay_failed, whose reply can switch the page into discount mode with a per-second
 * countdown. AppConfig.premiumPageVisible is true from onCreate until onDestroy.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.norrero.moon.main.SFChangedActivity
import com.norrero.moon.me.adapter.QNEPlayer
import com.norrero.moon.me.adapter.ZReplyTime
import com.flipped.gobump.R
import com.google.gson.Gson
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.bean.PrivilegesBean
import com.galrafen.you.libs.bean.PremiumProductsBean
import com.galrafen.you.libs.bean.TLocale
import com.galrafen.you.libs.bean.ZFDProcessFallBean
import com.galrafen.you.libs.dialog.PremiumDiscountDialog
import com.galrafen.you.libs.dialog.RSSingle
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.widget.DialogClickBack
import com.galrafen.you.libs.widget.PQJChild
import com.galrafen.you.libs.widget.showSupportEmailDialog
import billing.BillingCallback
import billing.BillingHelper
import billing.PurchaseManager
import app.util2.CurrencyUtils
import app.util2.DialogManager
import app.util2.EventTracker
import app.util2.ImageToast
import app.util2.JsonParser
import app.util2.MmkvStorage
import app.util2.ActivityHolder
import app.util2.PrefsProxy
import app.util2.ScreenUtils
import app.util2.TimeFormat
import app.util2.ViewUtils
import kotlin.jvm.internal.Ref
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.properties.Delegates
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import o2.AekUsertopBinding
import core.AppConfig
import org.greenrobot.eventbus.EventBus
import core.AppSettings
import event.PremiumStateEvent
import event.VipChangedEvent
import event.VipRefreshEvent
import com.alibaba.android.arouter.launcher.ARouter
import callback.DialogPayCallback
import com.galrafen.you.libs.bean.PremiumProductsBean as QVProviderBean
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import com.galrafen.you.libs.http.api.QLEMore as ZVInterboldltalic
import com.galrafen.you.libs.dialog.PremiumDiscountDialog as FYHForwardTask
import com.galrafen.you.libs.bean.PrivilegesBean as NYPhotoselectActiviyBean

/**
 * ARouter opens this screen by its route path, and the ARouter.inject call in onCreate fills any
 * injected fields.
 */
@Route(path = "/me/premium_activity")
class AEKUsertopActivity : IBYErrorActivity() {

    private lateinit var binding: AekUsertopBinding
    /**
     * Loaded in initView and played on llAgreement when the buy button is tapped before the
     * agreement is accepted.
     */
    lateinit var shakeAnimation: Animation

    private lateinit var billingHelper: BillingHelper
    /**
     * Stays null until v2/premiums succeeds in galleryFind. showOfferViews and hidePremiumViews
     * take their product lists from it, and reportPayFailed flips its discount flag.
     */
    private var premiumBean: QVProviderBean? = null
    /**
     * Holds the first product returned by the latest query in startPurchase and is handed to the
     * discount dialogs in reportPayFailed. It stays null if no query has returned details.
     */
    private var productDetails: ProductDetails? = null

    /**
     * The user's current subscription category, set from v2/premiums and again from v1/privileges.
     * It is compared with the selected plan's category to choose between Unsubscribe and purchase
     * or update. showPurchaseButton treats null and "none" as having no subscription.
     */
    private var currentCategory: String? = null
    /**
     * True only when the user is not VIP and has a positive vip_expired_at. While true, every
     * purchase label becomes "Renew".
     */
    private var vipExpired = false
    // Checked state of the agreement box next to the buy button
    @set:JvmName("storeEmotionHint")
    private var emotionHint: Boolean by Delegates.notNull()

    /**
     * Holds the plans the user picks from. Most methods read productPlayer.selectedItem, so the
     * list must be filled before they run.
     */
    private lateinit var productPlayer: QNEPlayer<TLocale>
    private lateinit var replyAdapter: ZReplyTime

    /**
     * The running discount countdown, or null when none is running.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * initView must run before galleryFind, because galleryFind's callback fills productPlayer and
     * replyAdapter, which initView creates. billingHelper is also created before any click can
     * reach startPurchase.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here and cleared in onDestroy, so it is true only while this page exists.
        AppConfig.premiumPageVisible = true
        binding = AekUsertopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusMode()
        ARouter.getInstance().inject(this)
        billingHelper = BillingHelper()
        initView()
        bindBackClick()
        galleryFind()
        trackPageEvent()
    }

    /**
     * Disposing the countdown stops ticks from writing into the binding after destruction.
     * Clearing the PurchaseManager listener detaches this page from later billing events.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppConfig.premiumPageVisible = false
        cancelCountdown()
        PurchaseManager.getInstance().setListener(null, "")
    }

    private fun initView() {
        // Strike-through styling for the original price, which is visible only in discount mode.
        binding.tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvOriginPrice.paint.isAntiAlias = true
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.g_region_official)
        // Whenever QNEPlayer invokes this callback, tracking, button text and savings badge are
        // refreshed from productPlayer.selectedItem.
        productPlayer = QNEPlayer(binding.rvProducts, false) { refreshAfterPurchase() }
        // The benefits list. Its data arrives with the premium descriptions in galleryFind and
        // reloadPremiumProducts.
        replyAdapter = ZReplyTime(binding.rvBenefits)
        binding.rvBenefits.adapter = replyAdapter
        binding.tvPaymentAgreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvPaymentAgreement.paint.isAntiAlias = true
        binding.tvPaymentAgreement.setOnClickListener {
            // Opens the web screen with the payment agreement address stored in MMKV, or a
            // built-in default when none is stored.
            ARouter.getInstance().build("/main/web_activity")
                .withString("url", MmkvStorage.getInstance().getStringOrDefault(
                    "payment_agreement_url",
                    "http://app-files.example/user_terms/Payment%20Agreement.html"
                )).navigation()
        }
        // Toggles the check image and emotionHint together. The checked state is not persisted;
        // only a paid order stores first_pay_agreement.
        binding.ivAgreeCheck.setOnClickListener {
            if (!emotionHint) {
                binding.ivAgreeCheck.setImageResource(R.drawable.context_placeholder_dark)
                setEmotionHint(true)
            } else {
                setEmotionHint(false)
                binding.ivAgreeCheck.setImageResource(R.drawable.change_fresh_ffecdb)
            }
        }
        applyWhiteBackground()
        ViewUtils.applyClickEffect(binding.llBottom)
    }

    /**
     * Gives both lists a white background unless ScreenUtils.isChannelAa() is true. It is called
     * from initView and again from showSubscribedState.
     */
    private fun applyWhiteBackground() {
        if (!ScreenUtils.isChannelAa()) {
            binding.rvBenefits.background = resources.getDrawable(R.color.white)
            binding.rvProducts.background = resources.getDrawable(R.color.white)
        }
    }

    private fun setEmotionHint(value: Boolean) {
        emotionHint = value
    }

    private fun bindBackClick() {
        binding.ivBack.setOnClickListener { finish() }
    }

    /**
     * Queries the subscription product matching the selected plan's product id. onProductDetails
     * launches the billing flow with the first match, and onPurchasesUpdated handles the result.
     * isDiscounted and offerId are passed straight to launchPurchase.
     */
    private fun startPurchase(orderSource: Int, isDiscounted: Boolean, offerId: String) {
        if (ScreenUtils.isActivityAlive(activity)) {
            DialogManager.showCancelable(getActivity())
        }
        billingHelper.queryProductDetails(object : BillingCallback {
            override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
                super.onPurchasesUpdated(billingResult, purchases)
                // Every result whose code is not 0, a null result included, goes to
                // reportPayFailed before the paid check below.
                if (billingResult?.responseCode != 0) reportPayFailed(billingResult)
                // Codes 0 and 1 both take the paid branch. A null result compares unequal to both,
                // so it takes the failure branch.
                val paid = billingResult?.responseCode == 1 || billingResult?.responseCode == 0
                if (paid) {
                    // Posts PurchaseManager's current orderId together with the token of the last
                    // purchase in the list. A null or empty list skips the post.
                    if (purchases != null && purchases.size != 0) {
                        DialogManager.showUncancelable(getActivity())
                        postPaidOrder(
                            PurchaseManager.getInstance().orderId,
                            purchases[purchases.size - 1].purchaseToken,
                            ""
                        )
                    }
                } else {
                    // The failure branch tracks the popup and offers a support dialog. Confirming
                    // calls performClick on llBottom, which retries through whichever click
                    // listener is bound to it at that moment.
                    EventTracker.trackEvent(
                        WMInject.getInstance().thinkingAnalytics,
                        "pay_failed_popup_show"
                    )
                    showSupportEmailDialog(activity, object : DialogClickBack() {
                        override fun onConfirm() {
                            EventTracker.trackEvent(WMInject.getInstance().thinkingAnalytics, "click_popup_tia")
                            binding.llBottom.performClick()
                        }

                        override fun onAbandon() {
                            EventTracker.trackEvent(WMInject.getInstance().thinkingAnalytics, "click_popup_abandon")
                        }
                    })
                    // Only code -1 makes PurchaseManager reconnect, and only while the activity is
                    // alive.
                    if (billingResult?.responseCode == -1 && ScreenUtils.isActivityAlive(activity)) {
                        PurchaseManager.getInstance().connect(activity, null)
                    }
                }
            }

            override fun onProductDetails(productDetailsList: MutableList<ProductDetails>?) {
                super.onProductDetails(productDetailsList)
                if (productDetailsList != null && productDetailsList.size > 0) {
                    // Only the first returned product is used. It is kept so the discount dialogs
                    // can reuse it.
                    productDetails = productDetailsList[0]
                    billingHelper.launchPurchase(
                        this,
                        activity,
                        productDetails,
                        orderSource,
                        "boost/select_product/vip/" + productPlayer.selectedItem.getCategory(),
                        "",
                        isDiscounted,
                        offerId
                    )
                } else {
                    // The toast goes through runOnUiThread, so it shows on the main thread
                    // whatever thread delivers this callback.
                    runOnUiThread {
                        ImageToast(this@AEKUsertopActivity, "No related products found", 2).show()
                    }
                    DialogManager.dismiss()
                }
            }
        }, "subs", productPlayer.selectedItem.getProduct_id())
    }

    /**
     * premium_time is the discount expiry that reportPayFailed stores, compared against the
     * current time in milliseconds; no countdown starts if it has passed. For example, 90,500 ms
     * left gives 90 seconds, ticks 0 to 89, and displayed values from 89 down to 0. With under
     * 1,000 ms left the count is 0, so the range completes at once, hiding the offer and showing
     * the toast.
     */
    private fun startCountdown() {
        val expireTime = PrefsProxy.getStore().getLong("premium_time", 0L)
        if (expireTime > System.currentTimeMillis()) {
            // The whole-second count is computed once. Each tick derives the remaining time from
            // this count and the tick index, not by reading the clock again.
            val seconds = Ref.LongRef()
            seconds.element = (expireTime - System.currentTimeMillis()) / 1000
            // Ticks once per second until the discount expires
            countdownDisposable = Observable.intervalRange(0L, seconds.element, 0L, 1L, TimeUnit.SECONDS)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { tick ->
                    binding.countdownView?.setDigits(
                        TimeFormat.secondConvertMinSecond(seconds.element - tick - 1).replace(":", ""),
                        1
                    )
                }.doOnComplete {
                    // When the range finishes, the page returns to the normal plan list and the
                    // countdown is cancelled.
                    hidePremiumViews()
                    ImageToast(this, "The limited-time special has ended.", 2).show()
                }.subscribe()
        }
    }

    /**
     * Disposes only a countdown that is still live, then forgets it, so calling it again does
     * nothing.
     */
    private fun cancelCountdown() {
        countdownDisposable?.takeIf { !it.isDisposed }?.also {
            it.dispose()
            countdownDisposable = null
        }
    }

    /**
     * Sends nothing unless PurchaseManager holds a non-empty orderId. The reason text ends with
     * the response code, for example "...after:7", or "...after:null" for a null result. If the
     * reply sets pop_discount, it stores residue_time as premium_time, marks the bean discounted,
     * switches to the offer list with its countdown, and opens a discount dialog for
     * productDetails.
     */
    private fun reportPayFailed(billingResult: BillingResult?) {
        if (!TextUtils.isEmpty(PurchaseManager.getInstance().orderId)) {
            TGAddressAvatar.post("v2/orders/pay_failed", object : ZVInterboldltalic<JSONObject>() {
                override fun onSuccess(data: JSONObject?, msg: String?) {
                    val bean = Gson().fromJson(data?.toJSONString(), ZFDProcessFallBean::class.java)
                    if (bean.pop_discount) {
                        PrefsProxy.getStore().putObject("premium_time", bean.residue_time)
                        premiumBean?.setIs_discounted(true)
                        EventBus.getDefault().post(PremiumStateEvent(true))
                        showOfferViews()
                        // Redraws the plan rows now that the bean's discount flag has changed.
                        productPlayer.notifyDataSetChanged()
                        if (ScreenUtils.isActivityAlive(activity)) {
                            // ScreenUtils.isChannelAa() picks which dialog class is shown. Both
                            // end the same way on payment: the offer views are hidden,
                            // PremiumStateEvent(false) is posted, and the data is reloaded.
                            if (!ScreenUtils.isChannelAa()) {
                                val task = FYHForwardTask("boost/select_product/vip_discount", activity, productDetails)
                                task.show()
                                task.setDialogPayCallBack(object : DialogPayCallback {
                                    override fun onPaySuccess() {
                                        hidePremiumViews()
                                        EventBus.getDefault().post(PremiumStateEvent(false))
                                        reloadPremiumProducts()
                                    }
                                })
                            } else {
                                val dialog = RSSingle("boost/select_product/vip_discount", activity, productDetails)
                                dialog.show()
                                dialog.setDialogPayCallBack(object : DialogPayCallback {
                                    override fun onPaySuccess() {
                                        hidePremiumViews()
                                        EventBus.getDefault().post(PremiumStateEvent(false))
                                        reloadPremiumProducts()
                                    }
                                })
                            }
                        }
                    }
                }

                // A failed pay_failed report is ignored and leaves the page unchanged.
                override fun onFailure(code: Int, msg: String?) {
                }
            }, "order_id", PurchaseManager.getInstance().orderId, "purchase_token", "", "reason", "pull up the payment after:" + billingResult?.responseCode)
        }
    }

    /**
     * Runs from productPlayer's selection callback. It posts a select event for the new category,
     * then rebuilds the button and the discount details for productPlayer.selectedItem.
     */
    private fun refreshAfterPurchase() {
        trackSelectProductEvent()
        updateButtonText()
        updateSavingAndDescription()
    }

    @SuppressLint("ResourceAsColor")
    private fun updateButtonText() {
        // Does nothing if no plan is selected. Selecting the current category turns the button
        // into Unsubscribe. Any other plan updates the button only when it has a non-empty
        // offer_id; otherwise the previous text and listener stay.
        val product = productPlayer.selectedItem
        if (product != null) {
            if (currentCategory == product.getCategory()) {
                binding.tvBuy.setText("Unsubscribe")
                bindUnsubscribeClick()
            } else if (!TextUtils.isEmpty(product.getOffer_id())) {
                // The user's current category picks the label and order source. From "monthly",
                // any other plan is an Update with source 2. From "quarterly", choosing quarterly
                // is Purchase now with source 0 and anything else is an Update with source 2. Any
                // other category, null included, gives Purchase now with source 0.
                when (currentCategory) {
                    "monthly" -> {
                        binding.tvBuy.setText(if (!vipExpired) CurrencyUtils.getCurrencySymbol(activity) + product.getPrice() + " Update" else "Renew")
                        showPurchaseButton(2, product.getIs_discounted(), product.getOffer_id())
                    }
                    "quarterly" -> {
                        binding.tvBuy.setText(
                            if (product.getCategory() == "quarterly")
                                if (!vipExpired) CurrencyUtils.getCurrencySymbol(activity) + product.getPrice() + " Purchase now" else "Renew"
                            else
                                if (!vipExpired) CurrencyUtils.getCurrencySymbol(activity) + product.getPrice() + " Update" else "Renew"
                        )
                        val orderType = if (product.getCategory() == "quarterly") 0 else 2
                        showPurchaseButton(orderType, product.getIs_discounted(), product.getOffer_id())
                    }
                    else -> {
                        binding.tvBuy.setText(
                            if (!vipExpired)
                                CurrencyUtils.getCurrencySymbol(activity) + product.getPrice() + " Purchase now"
                            else
                                "Renew"
                        )
                        showPurchaseButton(0, product.getIs_discounted(), product.getOffer_id())
                    }
                }
            }
        }
    }

    /**
     * Shows the selected plan's original price with the currency symbol. Only savings of 30, 35,
     * 40 or 45 change the badge image; any other value leaves the previous image. Visibility is
     * handled by showOfferViews and hidePremiumViews.
     */
    private fun updateSavingAndDescription() {
        binding.tvOriginPrice.setText(CurrencyUtils.getCurrencySymbol(activity) + productPlayer.selectedItem.getOrigin_price())
        when (productPlayer.selectedItem?.getSaving()) {
            30 -> binding.ivSavingBadge.setImageResource(R.drawable.down_conversation_texture)
            35 -> binding.ivSavingBadge.setImageResource(R.drawable.constants_load_privacy)
            40 -> binding.ivSavingBadge.setImageResource(R.drawable.register_gw_tips_changed)
            45 -> binding.ivSavingBadge.setImageResource(R.drawable.order_hundred_shadow)
        }
        binding.tvDescription.setText(productPlayer.selectedItem.getDescription())
    }

    /**
     * Used for VIP users. The status line names the formatted category plus " subscribed" only
     * when the current subscription is non-empty. The button shows Unsubscribe for the plan
     * already held, otherwise an Update with order source 2. vipExpired is left as it was.
     */
    private fun showSubscribedState(info: NYPhotoselectActiviyBean) {
        applyWhiteBackground()
        binding.tvSubscriptionStatus.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(info.getCurrent_subscription())) {
            binding.tvSubscriptionStatus.setText(CurrencyUtils.formatCategory(info.getCurrent_subscription()) + " subscribed")
        }
        if (currentCategory == productPlayer.selectedItem.getCategory()) {
            binding.tvBuy.setText("Unsubscribe")
            bindUnsubscribeClick()
        } else {
            binding.tvBuy.setText(CurrencyUtils.getCurrencySymbol(activity) + productPlayer.selectedItem.getPrice() + " Update")
            showPurchaseButton(2, productPlayer.selectedItem.getIs_discounted(), productPlayer.selectedItem.getOffer_id())
        }
    }

    /**
     * Non-VIP users with a positive expiry time are lapsed members and get "Renew". Those with an
     * expiry of 0 have never subscribed, so the status line is hidden and the button shows the
     * price with "Purchase now". Either case binds the purchase handler with order source 0.
     */
    private fun applyUserState(bean: QVProviderBean) {
        if (bean.getUser().isVip()) {
            showSubscribedState(bean.getUser())
        } else {
            if (bean.getUser().getVip_expired_at() > 0L) {
                vipExpired = true
                binding.tvSubscriptionStatus.visibility = View.VISIBLE
                binding.tvSubscriptionStatus.setText(bean.getUser().getVip_expired_str())
                binding.tvBuy.setText("Renew")
            } else {
                vipExpired = false
                binding.tvSubscriptionStatus.visibility = View.GONE
                binding.tvBuy.setText(CurrencyUtils.getCurrencySymbol(activity) + productPlayer.selectedItem.getPrice() + " Purchase now")
            }
            showPurchaseButton(0, productPlayer.selectedItem.getIs_discounted(), productPlayer.selectedItem.getOffer_id())
        }
        loadBackgroundBitmap()
    }

    /**
     * Installs a plain click listener that replaces any RxBinding handler from showPurchaseButton.
     * Whichever of the two ran last owns llBottom's clicks.
     */
    private fun bindUnsubscribeClick() {
        binding.llBottom.setOnClickListener {
            PQJChild.showTwoButtonDialog(activity, false, 1, "Unsubscribe", getString(R.string.this_membership_unsubscribe), "Cancel", "Unsubscribe", object : PQJChild.YUUSelected() {
                override fun onLeftBack() {
                }

                override fun onRightBack() {
                    checkGooglePlaySubscriptions()
                }
            })
        }
    }

    /**
     * Checks on an io thread whether the Play Store package is installed, then on the main thread
     * either opens its subscriptions page or shows a toast.
     */
    private fun checkGooglePlaySubscriptions() {
        Observable.create<Boolean> {
            it.onNext(ActivityHolder.isPackageInstalled(this, "com.android.vending"))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(value: Boolean) {
                if (value) {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
                    // Restricting the intent to the Play Store package keeps the link from opening
                    // in a browser.
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                } else {
                    ImageToast(this@AEKUsertopActivity, "Please install GooglePlay first", 2).show()
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * A click passes the gate if first_pay_agreement was stored by an earlier paid order or the
     * checkbox is ticked. A user holding a real subscription in another category must confirm and
     * is charged with source 2. All others buy directly with source 0.
     */
    private fun showPurchaseButton(orderSource: Int, isDiscounted: Boolean, offerId: String) {
        // throttleFirst ignores further taps for one second after each accepted tap, so a double
        // tap cannot start two purchase flows.
        binding.llBottom.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                val agreed = PrefsProxy.getStore().getBoolean("first_pay_agreement", false)
                if (agreed || emotionHint) {
                    if (currentCategory != null && currentCategory != "none" && currentCategory != productPlayer.selectedItem.getCategory()) {
                        PQJChild.showTwoButtonDialog(activity, false, 2, getString(R.string.purchase_new_subscription), getString(R.string.member_ship_text), "Cancel", "Purchase", object : PQJChild.YUUSelected() {
                            override fun onRightBack() {
                                startPurchase(2, isDiscounted, offerId)
                            }

                            override fun onLeftBack() {
                            }
                        })
                    } else {
                        startPurchase(0, isDiscounted, offerId)
                    }
                } else {
                    // Agreement not accepted yet: scroll down and shake the agreement row
                    binding.scrollView.post { binding.scrollView.fullScroll(130) }
                    binding.llAgreement.startAnimation(shakeAnimation)
                }
            }
    }

    /**
     * Decodes the raw drawable at half resolution, because inSampleSize 2 turns a 1080×1920 image
     * into 540×960. The use block closes the stream after decoding.
     */
    @SuppressLint("ResourceType")
    private fun loadBackgroundBitmap() {
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inPurgeable = true
            inInputShareable = true
            inSampleSize = 2
        }
        resources.openRawResource(R.drawable.observable_checkbox).use { stream ->
            val bitmap = BitmapFactory.decodeStream(stream, null, options)
            BitmapDrawable(resources, bitmap)
        }
    }

    /**
     * Posts a selection event named after the selected category with a millisecond timestamp. The
     * plain QLEMore callback ignores the reply.
     */
    private fun trackSelectProductEvent() {
        HttpHelper.post("v1/events", QLEMore<JSONObject>(), "event_name", "boost/select_product/vip/" + productPlayer.selectedItem.getCategory(), "ts", System.currentTimeMillis())
    }

    /**
     * Posts the page-open event once from onCreate, again with a millisecond timestamp.
     */
    private fun trackPageEvent() {
        TGAddressAvatar.post("v1/events", QLEMore<JSONObject>(), "event_name", "boost/select_product/vip", "ts", System.currentTimeMillis())
    }

    override fun onResume() {
        super.onResume()
        loadBackgroundBitmap()
    }

    /**
     * Initialises emotionHint to false before anything reads it, since the notNull delegate throws
     * on a read before the first write. It then loads v2/premiums behind a loading dialog. Both
     * error paths dismiss the dialog and show the message as a toast.
     */
    private fun galleryFind() {
        setEmotionHint(false)
        DialogManager.showLoading()
        HttpHelper.get("v2/premiums", object : QLEMore<JSONObject>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                DialogManager.dismiss()
                ImageToast(this@AEKUsertopActivity, e.toString(), 2).show()
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                DialogManager.dismiss()
                ImageToast(this@AEKUsertopActivity, msg, 2).show()
            }

            override fun onSuccess(data: JSONObject?, msg: String?) {
                super.onSuccess(data, msg)
                premiumBean = JsonParser.parseObject(data, QVProviderBean::class.java)
                // Eight descriptions give "Enjoy 8 premium benefits". A missing list prints "null"
                // in place of the count.
                binding.tvBenefitsTitle.text = "Enjoy ${premiumBean?.getPremium_descriptions()?.size} premium benefits"
                DialogManager.dismiss()
                replyAdapter.setData(premiumBean?.getPremium_descriptions())
                binding.rlContent.visibility = View.VISIBLE
                binding.rvProducts.visibility = View.VISIBLE
                binding.rvBenefits.visibility = View.VISIBLE
                currentCategory = premiumBean?.getUser()?.getCurrent_subscription()
                // The product list is filled here, by showOfferViews or hidePremiumViews, before
                // applyUserState reads productPlayer.selectedItem.
                if (premiumBean?.getIs_discounted() == true) {
                    showOfferViews()
                } else {
                    hidePremiumViews()
                }
                premiumBean?.let { applyUserState(it) }
                val isFirstPaySkip = PrefsProxy.getStore().getBoolean("first_pay_agreement", false)
                // Once a paid order has stored first_pay_agreement, the agreement row stays hidden
                // and the gate in showPurchaseButton passes without the checkbox.
                binding.llAgreement.visibility = if (isFirstPaySkip) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Refreshes currentCategory and the button from v1/privileges, using the same VIP, lapsed and
     * new-user branches as applyUserState. It then copies the usage counters into
     * SFChangedActivity's shared static fields.
     */
    private fun loadPrivileges() {
        HttpHelper.get("v1/privileges", object : QLEMore<JSONObject>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                ImageToast(this@AEKUsertopActivity, e.toString(), 2).show()
                DialogManager.dismiss()
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                ImageToast(this@AEKUsertopActivity, msg, 2).show()
            }

            override fun onSuccess(data: JSONObject, msg: String) {
                super.onSuccess(data, msg)
                val info = JsonParser.parseObject(data, NYPhotoselectActiviyBean::class.java)
                DialogManager.dismiss()
                currentCategory = info.getCurrent_subscription()
                if (info.isVip()) {
                    showSubscribedState(info)
                } else {
                    if (info.getVip_expired_at() > 0) {
                        vipExpired = true
                        binding.tvSubscriptionStatus.visibility = View.VISIBLE
                        binding.tvSubscriptionStatus.setText(info.getVip_expired_str())
                        binding.tvBuy.setText("Renew")
                    } else {
                        vipExpired = false
                        binding.tvSubscriptionStatus.visibility = View.GONE
                        binding.tvBuy.setText(CurrencyUtils.getCurrencySymbol(activity) + productPlayer.selectedItem.getPrice() + " Purchase now")
                    }
                    showPurchaseButton(0, productPlayer.selectedItem.getIs_discounted(), productPlayer.selectedItem.getOffer_id())
                }
                SFChangedActivity.likeCount = info.getLike_count()
                SFChangedActivity.matchCount = info.getMatch_count()
                SFChangedActivity.flashChatCount = info.getFlash_chat_count()
                SFChangedActivity.unlockWlmCount = info.getUnlock_wlm_count()
                loadBackgroundBitmap()
            }
        })
    }

    /**
     * Reports a completed purchase with its order id and token; the error paths only dismiss the
     * dialog. On success it stores the agreement flag, ends discount mode if it was on, marks vip
     * in AppSettings, posts VipChangedEvent and VipRefreshEvent, and reloads privileges and plans.
     */
    private fun postPaidOrder(orderId: String, purchaseToken: String, inviteCode: String) {
        HttpHelper.post("v2/orders/paid", object : QLEMore<JSONObject>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                DialogManager.dismiss()
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                DialogManager.dismiss()
            }

            override fun onSuccess(data: JSONObject, msg: String) {
                super.onSuccess(data, msg)
                PrefsProxy.getStore().putBoolean("first_pay_agreement", true)
                DialogManager.dismiss()
                if (premiumBean?.getIs_discounted() == true) {
                    premiumBean?.setIs_discounted(false)
                    hidePremiumViews()
                    EventBus.getDefault().post(PremiumStateEvent(false))
                }
                AppSettings.getInstance().put("vip", true)
                EventBus.getDefault().post(VipChangedEvent())
                EventBus.getDefault().post(VipRefreshEvent())
                reloadPremiumProducts()
            }
        }, "order_id", orderId, "purchase_token", purchaseToken)
    }

    /**
     * Returns to the normal plan list, hides every discount widget and stops the countdown. It is
     * called on a normal load, when the countdown ends, after a discount payment and after a paid
     * order.
     */
    private fun hidePremiumViews() {
        productPlayer.setData(premiumBean?.getPremium_products())
        binding.ivSavingBadge?.visibility = View.GONE
        binding.countdownView?.visibility = View.GONE
        binding.tvOfferTip?.visibility = View.GONE
        binding.tvOfferLabel?.visibility = View.GONE
        binding.tvDescription?.visibility = View.GONE
        binding.tvOriginPrice?.visibility = View.GONE
        cancelCountdown()
    }

    /**
     * Starts the privileges request and then a fresh premiums request without waiting between
     * them. The list follows the new reply's discount flag, but premiumBean keeps the earlier
     * response.
     */
    private fun reloadPremiumProducts() {
        loadPrivileges()
        HttpHelper.get("v2/premiums", object : QLEMore<JSONObject>() {
            override fun onSuccess(data: JSONObject?, msg: String?) {
                super.onSuccess(data, msg)
                val bean = JsonParser.parseObject(data, QVProviderBean::class.java)
                binding.tvBenefitsTitle?.text = "Enjoy ${bean.getPremium_descriptions().size} premium benefits"
                productPlayer.setData(if (bean.getIs_discounted()) bean.getOffer_premium_products() else bean.getPremium_products())
                replyAdapter.setData(bean.getPremium_descriptions())
            }
        })
    }

    /**
     * Switches to the offer plan list, shows the discount widgets and starts the countdown from
     * premium_time. The badge comes from the bean-level saving, whereas updateSavingAndDescription
     * uses the selected plan's saving.
     */
    private fun showOfferViews() {
        productPlayer.setData(premiumBean?.getOffer_premium_products())
        binding.countdownView.visibility = View.VISIBLE
        binding.tvOfferLabel.visibility = View.VISIBLE
        binding.tvDescription.visibility = View.VISIBLE
        binding.tvOfferTip.visibility = View.VISIBLE
        binding.tvOriginPrice.visibility = View.VISIBLE
        binding.ivSavingBadge.visibility = View.VISIBLE
        startCountdown()
        when (premiumBean?.getSaving()) {
            30 -> binding.ivSavingBadge.setImageResource(R.drawable.down_conversation_texture)
            35 -> binding.ivSavingBadge.setImageResource(R.drawable.constants_load_privacy)
            40 -> binding.ivSavingBadge.setImageResource(R.drawable.register_gw_tips_changed)
            45 -> binding.ivSavingBadge.setImageResource(R.drawable.order_hundred_shadow)
        }
    }
}
