package com.norrero.moon.me

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import com.flipped.gobump.R

/**
 * First step of account deletion: a warning (with a premium note when isMember is 1). Continue
 * passes the step's code on to onContinue.
 */
class EWFKernelFffaFragment(
    private val host: Activity,
    private val isMember: Int,
    private val onContinue: (String) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = if (isMember == 1) host.getString(R.string.delete_account_member_tip) else host.getString(R.string.delete_account_tip)
        return AlertDialog.Builder(host)
            .setMessage(message)
            .setPositiveButton(R.string.delete_account_continue) { _, _ -> onContinue("delete_account") }
            .setNegativeButton(R.string.delete_account_cancel, null)
            .create()
    }
}
