/*
 * Builds four full-screen dialogs from layouts through DialogFactory. Back presses and outside
 * taps do not close them, and their buttons are wired to a DialogClickBack. Each function inflates
 * its layout and finds its views. It may load a rounded top image whose radius comes from
 * dialog_image_radius, gated by channel checks. It blocks cancellation, sizes the window from the
 * Activity's display metrics, and returns the dialog unshown. Button taps dismiss the dialog and
 * call onConfirm or onAbandon, some also logging EventTracker events; no state is shared between
 * the functions.
 */
package com.galrafen.you.libs.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.util2.EventTracker
import app.util2.DialogFactory
import app.util2.ImageLoader
import app.util2.ImageToast
import app.util2.MmkvStorage
import app.util2.PrefsProxy
import app.util2.ScreenUtils

import com.galrafen.you.libs.base.WMInject

import com.flipped.gobump.R

/**
 * Logs "boost_show" while building the dialog, so the event is recorded whether or not the caller
 * later shows it.
 */
fun showBoostDialog(context: Context?, dialogClickBack: DialogClickBack): AlertDialog {
    val createDialog = DialogFactory.createDialog(context, R.layout.dialog_boost, false)

    val contentTxv = createDialog.findViewById<TextView>(R.id.tv_use_now)
    val contentImgv = createDialog.findViewById<ImageView>(R.id.iv_boost)
    val cancel = createDialog.findViewById<TextView>(R.id.tv_abandon)
    EventTracker.trackEvent(WMInject.getInstance().teInstance, "boost_show")

    if (context != null) {
        val resources = context.resources
        if (resources != null) {
            val imgRound = resources.getDimensionPixelOffset(R.dimen.dialog_image_radius)
            // The channel check picks the artwork: Aa gets the channel-specific image, every other
            // channel the default one; nothing loads when context or its resources are null.
            if (ScreenUtils.isChannelAa()){
                ImageLoader.loadRoundedResource(contentImgv, R.drawable.img_boost_channel, imgRound)
            }else {
                ImageLoader.loadRoundedResource(contentImgv, R.drawable.img_boost, imgRound)
            }
        }
    }
    // With both flags off, only the two buttons can close the dialog; back presses and outside
    // taps are ignored.
    createDialog.setCanceledOnTouchOutside(false)
    createDialog.setCancelable(false)

    // Metrics are filled only from an Activity's default display; for any other context dm keeps
    // the values of a fresh DisplayMetrics.
    val dm = DisplayMetrics()
    if (context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }
    // The display size is copied into the window's layout params, which are then written back so
    // the window takes that size, centered.
    createDialog.window?.attributes?.apply {
        this.width = dm.widthPixels
        this.height = dm.heightPixels
        this.gravity = Gravity.CENTER
        createDialog.window?.attributes = this
    }
    createDialog.window?.setGravity(Gravity.CENTER)

    // Dismisses before calling onConfirm; the click event carries boost_click_type "use_now",
    // while the abandon button below sends "abandon" under the same event name.
    contentTxv.setOnClickListener { view: View ->
        createDialog.dismiss()
        dialogClickBack.onConfirm()
        EventTracker.trackEvent(
            WMInject.getInstance().teInstance,
            "boost_click",
            "boost_click_type",
            "use_now"
        )
    }

    cancel.setOnClickListener { view: View ->
        createDialog.dismiss()
        dialogClickBack.onAbandon()
        EventTracker.trackEvent(
            WMInject.getInstance().teInstance,
            "boost_click",
            "boost_click_type",
            "abandon"
        )
    }

    return createDialog
}

/**
 * source is reported as the notice_scene value in both click events.
 */
fun showNoticePermissionDialog(
    context: Context?,
    dialogClickBack: DialogClickBack,
    source: String,
    flag: Boolean
): AlertDialog {
    val createDialog = DialogFactory.createDialog(context, R.layout.dialog_notice_permission, false)
    // titleTxv holds tv_confirm and drives onConfirm, and contentTxv holds tv_cancel and drives
    // onAbandon.
    val titleTxv = createDialog.findViewById<TextView>(R.id.tv_confirm)
    val contentTxv = createDialog.findViewById<TextView>(R.id.tv_cancel)
    val titleImgv = createDialog.findViewById<ImageView>(R.id.iv_top)
    val contentImgv = createDialog.findViewById<ImageView>(R.id.iv_icon)

    // The rounded top image is loaded only on the Cc channel, while the icon below is set on every
    // channel.
    if (ScreenUtils.isChannelCc()) {
        if (context != null) {
            val resources = context.resources
            if (resources != null) {
                val imgRound = resources.getDimensionPixelOffset(R.dimen.dialog_image_radius)
                ImageLoader.loadRoundedResource(titleImgv, R.drawable.img_notice_top, imgRound)
            }
        }
    }
    contentImgv.setImageResource(R.drawable.ic_notice)

    createDialog.setCanceledOnTouchOutside(false)
    createDialog.setCancelable(false)

    val dm = DisplayMetrics()
    if (context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }
    createDialog.window?.attributes?.apply {
        this.width = dm.widthPixels
        this.height = dm.heightPixels
        this.gravity = Gravity.CENTER
        createDialog.window?.attributes = this
    }
    createDialog.window?.setGravity(Gravity.CENTER)

    titleTxv.setOnClickListener { view: View ->
        createDialog.dismiss()
        dialogClickBack.onConfirm()
        // notice_source is built at click time from the notice_source_name string plus a fixed
        // suffix, and notice_type is always sent empty.
        EventTracker.trackEvent(
            WMInject.getInstance().teInstance, "click_notice_allow",
            "notice_scene",
            source,
            "notice_source", "${context?.resources!!.getString(R.string.notice_source_name)} nearby授权通知",
            "notice_type", ""
        )
    }

    // Reject logs its event before dismissing, whereas allow dismisses first; in both, the
    // callback runs after the dismiss.
    contentTxv.setOnClickListener { view: View ->
        EventTracker.trackEvent(
            WMInject.getInstance().teInstance, "click_notice_reject",
            "notice_scene",
            source,
            "notice_source", "${context?.resources!!.getString(R.string.notice_source_name)} nearby授权通知",
            "notice_type", ""
        )

        createDialog.dismiss()
        dialogClickBack.onAbandon()
    }

    return createDialog
}

/**
 * Shows the support email stored in MMKV under "support_email", falling back to a built-in
 * default, and lets the user copy it by tapping it.
 */
fun showSupportEmailDialog(context: Context?, dialogClickBack: DialogClickBack): AlertDialog {
    val createDialog = DialogFactory.createDialog(context, R.layout.dialog_support_email, false)
    val titleTxv = createDialog.findViewById<TextView>(R.id.tv_confirm)
    val contentTxv = createDialog.findViewById<TextView>(R.id.tv_cancel)
    val uidTxv = createDialog.findViewById<TextView>(R.id.tv_email)
    val iconImgv = createDialog.findViewById<ImageView>(R.id.iv_top)
    val supportEmail = MmkvStorage.getInstance()
        .getStringOrDefault("support_email", "support@mail.example")
    uidTxv.setText(supportEmail)
    // Assigning flags replaces every existing paint flag with UNDERLINE_TEXT_FLAG alone, which is
    // why anti-aliasing is switched back on next.
    uidTxv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    uidTxv.paint.isAntiAlias = true

    if (context != null) {
        val resources = context.resources
        if (resources != null) {
            val imgRound = resources.getDimensionPixelOffset(R.dimen.dialog_image_radius)
            ImageLoader.loadRoundedResource(iconImgv, R.drawable.img_support_top, imgRound)
        }
    }
    createDialog.setCanceledOnTouchOutside(false)
    createDialog.setCancelable(false)


    // Copies whatever the email view currently shows, under the clip label "uid", then shows a
    // confirmation toast.
    uidTxv.setOnClickListener { view: View ->
        val uid = uidTxv.text
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("uid", uid)
        clipboardManager.setPrimaryClip(clipData)
        ImageToast(context, "Copied to clipboard", 2).show()
    }


    val dm = DisplayMetrics()

    if (context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }
    createDialog.window?.attributes?.apply {
        width = dm.widthPixels
        height = dm.heightPixels
        gravity = Gravity.CENTER
        createDialog.window?.setAttributes(this)
    }
    createDialog.window?.setGravity(Gravity.CENTER)

    titleTxv.setOnClickListener { view: View ->
        createDialog.dismiss()
        dialogClickBack.onConfirm()
    }

    contentTxv.setOnClickListener { view: View ->
        createDialog.dismiss()
        dialogClickBack.onAbandon()
    }

    return createDialog
}

/**
 * Writes false to "wlm_tip_show" as soon as the dialog is built, before it is shown or answered.
 */
fun showWlmTipDialog(context: Context?, dialogClickBack: DialogClickBack): AlertDialog {
    val createDialog = DialogFactory.createDialog(context, R.layout.dialog_wlm_tip, false)
    PrefsProxy.getStore().putBoolean2("wlm_tip_show", false)

    val titleImgv = createDialog.findViewById<ImageView>(R.id.iv_top)
    val iconImgv = createDialog.findViewById<ImageView>(R.id.iv_icon)
    val contentTxv = createDialog.findViewById<TextView>(R.id.tv_close)
    val titleTxv = createDialog.findViewById<TextView>(R.id.tv_confirm)
    // The top image is skipped on the Aa channel, the inverse of the boost dialog's channel check.
    if (!ScreenUtils.isChannelAa()) {
        if (context != null) {
            val resources = context.resources
            if (resources != null) {
                val imgRound = resources.getDimensionPixelOffset(R.dimen.dialog_image_radius)
                ImageLoader.loadRoundedResource(titleImgv, R.drawable.img_wlm_tip_top, imgRound)
            }
        }
    }
    createDialog.setCanceledOnTouchOutside(false)
    createDialog.setCancelable(false)

    val dm = DisplayMetrics()
    if (context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }
    createDialog.window?.attributes?.apply {
        this.width = dm.widthPixels
        this.height = dm.heightPixels
        this.gravity = Gravity.CENTER
        createDialog.window?.attributes = this
    }
    createDialog.window?.setGravity(Gravity.CENTER)

    iconImgv.setImageResource(R.drawable.ic_wlm_tip)

    titleTxv.setOnClickListener { view: View ->
        createDialog.dismiss()
        dialogClickBack.onConfirm()
    }

    // The close button only dismisses; no DialogClickBack method runs on this path.
    contentTxv.setOnClickListener { view: View ->
        createDialog.dismiss()
    }

    return createDialog
}
