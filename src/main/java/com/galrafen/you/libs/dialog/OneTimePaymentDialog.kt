/*
 * Shows a full-screen dialog that the user cannot cancel, selling one-time boosts for the unlock
 * type chosen by mType, and runs the sale through Google Play Billing. Construction sizes the
 * window and posts a show event. onCreate then fills the header, texts and images for the channel
 * and type, wires the close and side buttons, and requests the boost list using the productName
 * that initContent set. Once the list arrives, confirm taps go to onPayClicked, whose product
 * query is answered by PurchaseListener, which launches the purchase, reports failures and sends
 * the token to the server. dismiss hides the loading indicator, resets the PurchaseManager
 * listener and cancels the boosts request.
 */
package com.galrafen.you.libs.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.bean.TLocale
import com.galrafen.you.libs.bean.HLZFreeResponseBean
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.galrafen.you.libs.http.api.ResponseObserver
import com.galrafen.you.libs.widget.DialogClickBack
import com.galrafen.you.libs.widget.PQJChild
import com.galrafen.you.libs.widget.showSupportEmailDialog
import core.AppSettings
import org.greenrobot.eventbus.EventBus
import app.plan.ProductPriceAdapter
import app.util2.EventTracker
import app.util2.DialogManager
import app.util2.ImageToast
import app.util2.JsonParser
import app.util2.ScreenUtils
import app.util2.TaskExecutor
import app.util2.ViewUtils
import com.jakewharton.rxbinding4.view.clicks
import databinding.DialogOneTimePaymentBinding
import event.PremiumStateEvent
import callback.DialogClickCallback
import callback.DialogPayCallback
import billing.BillingCallback
import billing.BillingHelper
import billing.PurchaseManager
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.flipped.gobump.R
import com.galrafen.you.libs.bean.TLocale as BoostProduct
import com.galrafen.you.libs.http.HttpHelper as HttpClient
import com.galrafen.you.libs.http.api.ResponseObserver as SingleCallback
import com.galrafen.you.libs.bean.HLZFreeResponseBean as BoostResponseBean
import com.galrafen.you.libs.http.api.QLEMore as ApiCallback

// mType: 1 private photo, 2 private video, 3 flash chat, 4 wlm
class OneTimePaymentDialog(context: Activity,
                                         private var sceneAction: String,
                                         private var mType: Int,
                                         targetId: String)
    : AlertDialog(context) {

    /**
     * Used for liveness checks and as the host for billing, toasts and the premium dialog.
     */
    private var activity: Activity = context
    /**
     * Passed unchanged to launchPurchase together with boostTarget.
     */
    private var mTargetId: String = targetId
    /**
     * Assigned in onCreate, so reading it from the init block or before the dialog is created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogOneTimePaymentBinding
    /**
     * Set by initContent for mType 1 to 4 and null for any other type; it prefixes the "/vip"
     * event and is handed to the premium dialog.
     */
    private var eventPrefix: String? = null
    /**
     * Sent as the "type" parameter of the boosts request, so initContent has to run before
     * loadBoosts.
     */
    private var productName:String? = null
    private var dialogClickCallback: DialogClickCallback? = null
    private var dialogPayCallback: DialogPayCallback? = null
    private val billingHelper = BillingHelper()
    /**
     * Holds the pending boosts request so dismiss can cancel it.
     */
    private var boostsDisposable: Disposable? = null
    /**
     * Built by trackBoostSelected and null until a product is selected; launchPurchase receives it
     * as-is.
     */
    private var boostTarget: String? = null
    /**
     * Created only after the boosts request succeeds; its selected item supplies the product_id
     * for billing and the rights_cnt for tracking.
     */
    private var productPriceAdapter: ProductPriceAdapter<BoostProduct>? = null

    /**
     * Runs during construction, before onCreate, so only window setup and the show event happen
     * here, and nothing touches binding.
     */
    init {
        initWindow()
        trackShow(mType, sceneAction)
    }

    /**
     * Fetches the boosts for productName, optionally reveals the premium upsell, fills the product
     * list and connects the confirm button to the purchase flow.
     */
    private fun loadBoosts(){
        HttpClient.singleGet("v2/boosts",object : SingleCallback<JSONObject>(){
            override fun onSuccess(t: JSONObject?, msg: String?) {
                val freeResponseBean = JsonParser.parseObject(t, BoostResponseBean::class.java)
                val showPremiumBuy = freeResponseBean.show_premium_buy
                // show_premium_buy is nullable, so null counts as false, and the views are touched
                // only while the activity is alive.
                if (showPremiumBuy != null && showPremiumBuy
                    && ScreenUtils.isActivityAlive(activity)) {
                    //start animation
                    binding?.apply {
                        // Both header views grow to the premium height to make room for
                        // layoutPremium.
                        val params = viewHeaderBg.layoutParams as RelativeLayout.LayoutParams
                        params.height = context.resources.getDimension(R.dimen.headerHeightPremium).toInt()
                        viewHeaderBg.layoutParams = params

                        val params1 = ivHeader.layoutParams as RelativeLayout.LayoutParams
                        params1.height = context.resources.getDimension(R.dimen.headerHeightPremium).toInt()
                        ivHeader.layoutParams = params1

                        layoutPremium.visibility = View.VISIBLE
                        //show pag
                        pagPremium.setPath("assets://premium_slash.pag")
                        pagPremium.setRepeatCount(0)
                        pagPremium.play()


                        // Tapping the upsell opens the premium purchase dialog instead of buying a
                        // boost.
                        llPremium.setOnClickListener { onBoostClicked(this@OneTimePaymentDialog) }
                        if (tvPremiumHint != null) {
                            // For an mType outside 1 to 4 the hint keeps its layout text.
                            when (mType) {
                                1 -> tvPremiumHint.setText(R.string.premiumHintPhoto)
                                2 -> tvPremiumHint.setText(R.string.premiumHintVideo)
                                3 -> tvPremiumHint.setText(R.string.premiumHintFlashChat)
                                4 -> tvPremiumHint.setText(R.string.premiumHintWlm)
                            }
                        }
                    }
                } else {
                    // Without the premium offer the upsell block is hidden and the headers keep
                    // their current height.
                    binding.layoutPremium.visibility = View.GONE
                }

                binding.apply {
                    // The selection callback recomputes boostTarget and posts a selection event
                    // every time the chosen product changes.
                    productPriceAdapter = ProductPriceAdapter(this.rvProducts, mType) {
                        trackBoostSelected(this@OneTimePaymentDialog)
                    }
                    productPriceAdapter?.setData(freeResponseBean.boosts)

                    // throttleFirst lets through the first tap and drops the rest for one second,
                    // so a double tap starts only one product query.
                    tvConfirm.clicks().throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe{d: Unit -> onPayClicked(this@OneTimePaymentDialog,d) }

                }
            }

            // Stored so that dismiss can dispose the request if the dialog closes before the
            // response.
            override fun onSubscribeOuter(disposable: Disposable?) {
                boostsDisposable = disposable
            }

            // On failure no list is set and the confirm button is never wired, so tapping it
            // starts nothing.
            override fun onFailure(code: Int, msg: String?) {

            }

        },"type",productName)

    }

    /**
     * Sets eventPrefix and productName and styles the header, icon, texts and confirm button for
     * mType. The Aa channel uses one shared look, and other channels use images per type.
     */
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    private fun initContent(){
        if (!ScreenUtils.isChannelAa()){
            when(mType){
                1 -> {
                    eventPrefix = "boost_unlock_photo/premium_click"
                    productName = "UnlockPhotoProduct"
                    binding?.apply {
                        ivHeader.setImageResource(R.drawable.header_photo)
                        ivIcon.setImageResource(R.drawable.icon_photo)
                        tvTitle.text = "Unlock private photo"
                        // useAlternateCopy picks between two description texts.
                        tvDesc.text = if (!AppSettings.getInstance().useAlternateCopy()){
                            "See the most mysterious photos of your match."
                        }else{
                            "Unlock the photo to check out the best your crush has to offer."
                        }
                        tvConfirm.background = context.resources.getDrawable(R.drawable.bg_confirm_photo)
                    }

                }
                2 -> {
                    productName = "UnlockVideoProduct"
                    eventPrefix = "boost_unlock_video/premium_click"
                    binding?.apply {
                        ivHeader.setImageResource(R.drawable.header_video)
                        ivIcon.setImageResource(R.drawable.icon_video)
                        tvTitle.text = "Unlock private video"
                        tvDesc.text = "Unlock the video to check out the best your crush has to offer."
                        tvConfirm.background = context.resources.getDrawable(R.drawable.bg_confirm_video_chat)
                    }

                }
                3 -> {
                    eventPrefix = "boost_flashchat/premium_click"
                    productName = "FlashChatProduct"
                    binding?.apply {
                        ivHeader.setImageResource(R.drawable.header_flash_chat)
                        ivIcon.setImageResource(R.drawable.icon_flash_chat)
                        tvTitle.text = "Flash talk"
                        tvDesc.text = "Say \"Hi!\" to your love directly without waiting for the like back."
                        tvConfirm.background = context.resources.getDrawable(R.drawable.bg_confirm_video_chat)
                    }

                }
                4 -> {
                    eventPrefix = "boost_wlm/premium_click"
                    productName = "UnlockWlmProduct"
                    binding?.apply {
                        ivHeader.setImageResource(R.drawable.header_wlm)
                        ivIcon.setImageResource(R.drawable.icon_wlm)
                        tvTitle.text = "New likes"
                        tvDesc.text = "Get more chances to see people who like you."
                        tvConfirm.background = context.resources.getDrawable(R.drawable.bg_confirm_wlm)
                    }
                }
            }
        }else{
            // In the Aa channel the header image, text colors and confirm background are the same
            // for every type; only the icon, title and description vary below.
            binding?.apply {
                ivHeader.setImageResource(R.drawable.header_global)
                tvTitle.setTextColor(Color.parseColor("#ffffff"))
                tvDesc.setTextColor(Color.parseColor("#7Affffff"))
                tvPremiumHint.setTextColor(Color.parseColor("#fccfffff"))
                tvConfirm.background = context.resources.getDrawable(R.drawable.bg_confirm_global)
            }

            when(mType){
                1 -> {
                    eventPrefix = "boost_unlock_photo/premium_click"
                    productName = "UnlockPhotoProduct"
                    binding?.apply {
                        ivIcon.setImageResource(R.drawable.icon_photo)
                        tvTitle.text = "Unlock secret photo"
                        tvDesc.text = "See the most mysterious photos of your match"
                    }

                }
                2 -> {
                    productName = "UnlockVideoProduct"
                    eventPrefix = "boost_unlock_video/premium_click"
                    binding?.apply {
                        ivIcon.setImageResource(R.drawable.icon_video)
                        tvTitle.text = "Unlock secret video"
                        // As in the photo case, useAlternateCopy chooses between two descriptions.
                        tvDesc.text = if (!AppSettings.getInstance().useAlternateCopy()){
                            "See the most mysterious videos of your match"
                        }else{
                            "Unlock the photo to check out the best your crush has to offer."
                        }

                    }

                }
                3 -> {
                    eventPrefix = "boost_flashchat/premium_click"
                    productName = "FlashChatProduct"
                    binding?.apply {
                        ivIcon.setImageResource(R.drawable.icon_flash_chat)
                        tvTitle.text = "Flash talk"
                        tvDesc.text = "Say \"Hi!\" to your dream lover directly without waiting for a like back"
                    }

                }
                4 -> {
                    eventPrefix = "boost_wlm/premium_click"
                    productName = "UnlockWlmProduct"
                    binding?.apply {
                        ivIcon.setImageResource(R.drawable.icon_wlm)
                        tvTitle.text = "New likes"
                        tvDesc.text = "See people who already liked you"
                    }
                }
            }
        }



    }

    /**
     * Connects the side buttons and the close icon.
     */
    private fun initView(){
        ViewUtils.applyToViews(binding.tvConfirm)
        binding?.apply {
            // The side buttons only forward to dialogClickCallback and do not dismiss, so the
            // caller decides what happens.
            btnLeft.setOnClickListener {
                dialogClickCallback?.onLeftBack()
            }
            btnRight.setOnClickListener {
                dialogClickCallback?.onRightBack()
            }

            // Back presses and outside taps are disabled in initWindow, so this icon and a
            // finished payment are the ways the dialog closes itself.
            ivClose.setOnClickListener { this@OneTimePaymentDialog.dismiss() }
        }
    }

    private fun initWindow(){
        val displayMetrics = DisplayMetrics()

        val window = this.window

        window?.apply {
            val lp = attributes
            lp?.apply {
                width = displayMetrics.widthPixels
                height = displayMetrics.heightPixels
                gravity = Gravity.CENTER
            }
            setGravity(Gravity.CENTER)

            // Clearing the translucent flag and drawing the system bar backgrounds lets
            // statusBarColor take effect. The stable, fullscreen layout flags let the content run
            // under the status bar.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT

            // A transparent window background means only the layout's own drawables are visible.
            setBackgroundDrawableResource(android.R.color.transparent)



        }
        // Sets x to 0 and width and height to MATCH_PARENT, replacing the sizes set above, and
        // onWindowAttributesChanged applies them.
        val windowParams = window?.attributes?.apply {
            x = 0
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        onWindowAttributesChanged(windowParams)
        // Back presses and outside taps are ignored, so the dialog stays up during a purchase.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Posts a show event named sceneAction plus a type suffix. For sceneAction "chat" and type 2
     * the name is "chat/private_video"; type 4 and unknown types post nothing.
     */
    private fun trackShow(type: Int,sceneAction: String){
        when(type){
            1 -> {
                //tracking
                HttpHelper.post("v1/events",QLEMore<Any>()
                    ,"event_name",  sceneAction + "/private_photo"
                    ,"ts",System.currentTimeMillis())

            }
            2->{
                HttpHelper.post("v1/events",QLEMore<Any>()
                    ,"event_name",  sceneAction + "/private_video"
                    ,"ts",System.currentTimeMillis())

            }
            3 ->{
                HttpHelper.post("v1/events",QLEMore<Any>()
                    ,"event_name", sceneAction + "/flash_chat"
                    ,"ts",System.currentTimeMillis())
            }
        }
    }

    /**
     * Closes the dialog, hides the shared loading indicator and passes a null listener to
     * PurchaseManager. It then cancels the boosts request if it is still running.
     */
    override fun dismiss() {
        super.dismiss()
        DialogManager.dismiss()
        PurchaseManager.getInstance().setListener(null, "")

        // The field is cleared only when this call disposes the request; a request that was
        // already disposed keeps its reference.
        boostsDisposable?.apply {
            if (!isDisposed){
                dispose()
                boostsDisposable = null
            }
        }
    }

    /**
     * initContent must come before loadBoosts because the boosts request reads productName. Both
     * need binding, which is inflated just above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogOneTimePaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initContent()
        initView()
        loadBoosts()
        
        // In the Aa channel both header views use the flash chat height for mType 3 and the global
        // height otherwise. The boosts success handler can later set the premium height instead.
        if (ScreenUtils.isChannelAa()){
            binding?.apply {
                val params = viewHeaderBg.layoutParams as RelativeLayout.LayoutParams
                val ttt = if (mType == 3) context.resources.getDimension(R.dimen.headerHeightFlashChat).toInt()
                else context.resources.getDimension(R.dimen.headerHeightGlobal).toInt()
                params.height = ttt
                viewHeaderBg.layoutParams = params

                val params1 = ivHeader.layoutParams as RelativeLayout.LayoutParams
                val ttt1 = if (mType == 3) context.resources.getDimension(R.dimen.headerHeightFlashChat).toInt()
                else context.resources.getDimension(R.dimen.headerHeightGlobal).toInt()
                params1.height = ttt1
                ivHeader.layoutParams = params1
            }

        }


    }

    /**
     * Kotlin runs initializers in declaration order, so this is built after the init block, when
     * activity and billingHelper are already set.
     */
    var billListener: BillingCallback = PurchaseListener(activity,this)

    /**
     * Receives billing callbacks for this dialog: it launches the purchase once product details
     * arrive, and after the purchase result it reports failures or sends the token for
     * verification.
     */
    private class PurchaseListener(private val activity: Activity, private val dialog: OneTimePaymentDialog) : BillingCallback {

        override fun onProductDetails(productDetails: MutableList<ProductDetails>) {
            super.onProductDetails(productDetails)
            // With no product found, a toast appears and the loading shown by onPayClicked is
            // hidden, while the dialog stays open.
            if (productDetails.isEmpty()) {
                TaskExecutor.execute { showNoProductsToast(dialog) }
                DialogManager.dismiss()
            } else {
                if (ScreenUtils.isActivityAlive(dialog.activity)) {
                    // Only the first returned product is bought, tagged with boostTarget and
                    // mTargetId.
                    dialog.billingHelper.launchPurchase(this, dialog.activity, productDetails[0],0, dialog.boostTarget, dialog.mTargetId, false, "")
                }
            }
        }

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            super.onPurchasesUpdated(billingResult, purchases)
            // Any non-OK code with a known order id is reported. A user cancel (code 1) is
            // therefore also sent, with the reason "pull up the payment after:1".
            if (billingResult.responseCode != 0 && !TextUtils.isEmpty(PurchaseManager.getInstance().getOrderId())) {
                HttpClient.post("v2/orders/pay_failed",
                    QLEMore<Any>(), "order_id", PurchaseManager.getInstance().getOrderId(),
                    "purchase_token", "", "reason",
                    "pull up the payment after:" + billingResult.responseCode)
            }

            // Billing response code 0 is OK and 1 is USER_CANCELED; every other code shows the
            // support popup and ends the flow here.
            if(billingResult.responseCode != 1 && billingResult.responseCode != 0){
                //neither canceled nor successful: show the failure popup
                EventTracker.trackEvent(WMInject.getInstance().teInstance, "pay_failed_popup_show")
                showSupportEmailDialog(activity,PopupClickCallback(dialog))
                // Code -1 (service disconnected) reconnects; checked here, before the return.
                if (billingResult.responseCode == -1){
                    if (ScreenUtils.isActivityAlive(dialog.activity)){
                        PurchaseManager.getInstance().connect(activity, null)
                    }
                }
                return
            }

            // A cancel or a result without purchases ends here without further feedback.
            if (purchases.isNullOrEmpty()) return
            if (ScreenUtils.isActivityAlive(dialog.activity)) {
                // The loading indicator stays up while the server verifies the purchase;
                // PaymentCallback hides it.
                DialogManager.show(dialog.activity)
            }

            if (purchases.isNotEmpty()){
                // Only the last purchase in the list is verified.
                val purchaseToken = purchases[purchases.size - 1].purchaseToken
                if (TextUtils.isEmpty(purchaseToken)) {
                    return
                }
                // The token and order id go to the server, and PaymentCallback closes the dialog
                // with the result.
                HttpClient.post("v2/orders/paid", PaymentCallback(dialog)
                    , "order_id", PurchaseManager.getInstance().getOrderId(), "purchase_token", purchaseToken)
            }else{
                DialogManager.dismiss()
            }
        }

        // Handles the server's verification answer: every outcome closes this dialog and the
        // loading indicator, and only success notifies the pay callback and broadcasts the premium
        // state.
        private class PaymentCallback(private val dialog: OneTimePaymentDialog) : ApiCallback<Any>() {

            override fun onSuccess(bean: Any?, message: String?) {
                dialog.dismiss()
                dialog.dialogPayCallback?.onPaySuccess()
                DialogManager.dismiss()
                // Broadcasts PremiumStateEvent(false) on the default EventBus after the purchase
                // is confirmed.
                EventBus.getDefault().post(PremiumStateEvent(false))
            }

            override fun onFailure(code: Int, msg: String) {
                dialog.dismiss()
                DialogManager.dismiss()
            }

            override fun onError(error: Throwable) {
                dialog.dismiss()
                DialogManager.dismiss()
                // The base handler still runs after both dialogs are closed.
                super.onError(error)
            }
        }

        private fun showNoProductsToast(dialog: OneTimePaymentDialog) {
            // Run through TaskExecutor from onProductDetails when the product query returns
            // nothing.
            ImageToast(dialog.activity, "No related products found", 2).show()
        }

        // Handles the support popup shown after a failed payment: confirm retries the purchase and
        // abandon only records the choice.
        private class PopupClickCallback(private val dialog: OneTimePaymentDialog) : DialogClickBack() {
            override fun onConfirm() {
                //tracking
                EventTracker.trackEvent(WMInject.getInstance().teInstance, "click_popup_tia")
                // performClick fires the click listener installed by the throttled clicks stream,
                // so a retry repeats onPayClicked with the same selected product.
                dialog.binding?.tvConfirm?.performClick()
            }

            override fun onAbandon() {
                EventTracker.trackEvent(WMInject.getInstance().teInstance, "click_popup_abandon")
            }


        }
    }

    /**
     * Receives the side button taps; with no callback set, those buttons do nothing.
     */
    fun setDialogClickCallBack(dialogCallback: DialogClickCallback){
        this.dialogClickCallback = dialogCallback
    }
    /**
     * Notified only after the server confirms the payment.
     */
    fun setDialogPayCallBack(dialogPayCallback: DialogPayCallback){
        this.dialogPayCallback = dialogPayCallback
    }


    /**
     * Posts eventPrefix plus "/vip", for example "boost_wlm/premium_click/vip", or "null/vip" when
     * mType was outside 1 to 4, then opens the premium dialog.
     */
    private fun onBoostClicked(dialog: OneTimePaymentDialog) {
        //tracking
        HttpHelper.post("v1/events",QLEMore<Any>()
            ,"event_name", dialog.eventPrefix + "/vip"
            ,"ts",System.currentTimeMillis())

        if (ScreenUtils.isActivityAlive(dialog.activity)){
            PQJChild.showPremiumDialog(dialog.activity, dialog.eventPrefix,0 , object : PQJChild.FFGTransformationActivity(){
                override fun onPaySuccess() {
                    // After a premium purchase the headers shrink to the default height, the
                    // upsell is hidden, and PremiumStateEvent(false) is posted.
                    dialog.binding?.apply {
                        val params = viewHeaderBg.layoutParams as RelativeLayout.LayoutParams
                        params.height = dialog.context.resources.getDimension(R.dimen.headerHeightDefault).toInt()
                        viewHeaderBg.layoutParams = params

                        val params1 = ivHeader.layoutParams as RelativeLayout.LayoutParams
                        params1.height = dialog.context.resources.getDimension(R.dimen.headerHeightDefault).toInt()
                        ivHeader.layoutParams = params1

                        layoutPremium.visibility = View.GONE
                        EventBus.getDefault().post(PremiumStateEvent(false))
                    }

                }
            },null,"")
        }
    }

    /**
     * Builds boostTarget as sceneAction, a type path and the selected rights_cnt, and posts the
     * same text as an event. For sceneAction "home", mType 3 and rights_cnt 5 it becomes
     * "home/flash_chat/5". A missing selection appends "null", and an mType outside 1 to 4 changes
     * nothing.
     */
    private fun trackBoostSelected(dialog: OneTimePaymentDialog) {
        var element: String? = null
        when (dialog.mType) {
            1 -> element = "/private_photo/"
            2 -> element = "/private_video/"
            3 -> element = "/flash_chat/"
            4 -> element = "/wlm/"
        }
        if (element != null) {
            dialog.boostTarget = dialog.sceneAction + element + dialog.productPriceAdapter?.getSelectedItem()?.rights_cnt
            HttpHelper.post("v1/events",QLEMore<Any>()
                ,"event_name", dialog.sceneAction + element + dialog.productPriceAdapter?.getSelectedItem()?.rights_cnt
                ,"ts",System.currentTimeMillis())

        }
    }

    /**
     * Shows a loading indicator the user can cancel, then queries the "inapp" product details for
     * the selected product_id, with billListener receiving the result.
     */
    private fun onPayClicked(dialog: OneTimePaymentDialog, d: Unit) {
        if (ScreenUtils.isActivityAlive(dialog.activity)) {
            DialogManager.showCancelable(dialog.activity)
        }
        dialog.billingHelper.queryProductDetails(dialog.billListener, "inapp", dialog.productPriceAdapter?.getSelectedItem()?.product_id)
    }

}
