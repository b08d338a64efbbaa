package com.norrero.moon.me

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import com.flipped.gobump.R

/**
 * Second step of account deletion: the final confirmation. Confirm calls onDeleted, back calls
 * onBack (the caller then reopens the first step).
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
            .setPositiveButton(R.string.delete_account_confirm_button) { _, _ -> listener.onDeleted() }
            .setNegativeButton(R.string.delete_account_back) { _, _ -> listener.onBack() }
            .create()
    }
}
