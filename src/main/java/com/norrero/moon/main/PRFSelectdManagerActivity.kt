/*
 * Shows a message screen whose text comes from the "content" intent extra and, when an "email"
 * extra is present, lets a tap on the email view copy that address to the clipboard, show a toast
 * and close the screen. onCreate inflates the binding and sets it as content before bindViews
 * runs, because bindViews writes into the binding's views; setStatusMode is applied last.
 */
package com.norrero.moon.main

import android.content.ClipData
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.galrafen.you.libs.base.IBYErrorActivity
import app.util2.ToastUtil
import o2.PrfSelectdManagerBinding

@Route(path = "/main/main_logout_activity")

class PRFSelectdManagerActivity  : IBYErrorActivity() {

    /**
     * Assigned in onCreate before bindViews, so any access before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uncaughtScrolled: PrfSelectdManagerBinding

    private fun bindViews() {
        // A missing or empty "content" extra leaves contentText with whatever text the layout
        // gives it.
        val showContentText=TextUtils.isEmpty(intent.getStringExtra("content"))
        if (!showContentText) {
            uncaughtScrolled.contentText.text = intent.getStringExtra("content")
        }
        // The click listener is attached only when "email" is non-empty; otherwise tapping
        // emailView does nothing.
        if (!TextUtils.isEmpty(intent.getStringExtra("email"))) {
            uncaughtScrolled.emailView.setOnClickListener { view ->
                copyEmailToClipboard(
                    this,
                    view
                )
            }
        }

    }


    /**
     * Reads the "email" extra again from the intent at click time, puts it on the clipboard under
     * the label "uid", then finishes the activity, so one tap both copies and closes.
     */
    private fun copyEmailToClipboard(activity: PRFSelectdManagerActivity, view: View) {
        val ClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val androidId: ClipData = ClipData.newPlainText("uid",activity.intent.getStringExtra("email"))
        ClipboardManager.setPrimaryClip(androidId)
        ToastUtil.showToast("Copied to clipbboard")
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uncaughtScrolled = PrfSelectdManagerBinding.inflate(layoutInflater)
        setContentView(uncaughtScrolled.root)
        bindViews()
        setStatusMode()

    }
}
