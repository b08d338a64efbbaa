package com.norrero.moon.me

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import app.util2.ToastUtil
import com.flipped.gobump.R
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore

/**
 * Second step of account deletion: the final confirmation. Confirm deletes the account on the
 * server (DELETE v1/me with the first step's code) and calls onDeleted once it is gone; a refusal
 * shows the server's message. Back calls onBack (the caller then reopens the first step).
 */
class JMPFollowerNumberFragment(
    private val host: Activity,
    private val isMember: Int,
    private val code: String?,
    private val listener: KCurvyLang
) : DialogFragment() {

    interface KCurvyLang {
        fun onDeleted()
        fun onBack()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(host)
            .setMessage(R.string.delete_account_confirm)
            .setPositiveButton(R.string.delete_account_confirm_button) { _, _ ->
                HttpHelper.delete("v1/me", object : QLEMore<Any?>() {
                    override fun onSuccess(t: Any?, message: String?) = listener.onDeleted()
                    override fun onFailure(errorState: Int, errorMsg: String?) = ToastUtil.showToast(errorMsg)
                }, mapOf("code" to code))
            }
            .setNegativeButton(R.string.delete_account_back) { _, _ -> listener.onBack() }
            .create()
    }
}
