package com.norrero.moon.me

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

/**
 * Birthday picker of the age editor: a date dialog opened at the given date (month 1-based); the
 * picked date goes to onPicked with a 1-based month.
 */
class BirthdayPickerFragment(
    private val host: Activity,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val onPicked: (Int, Int, Int) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DatePickerDialog(host, { _, y, m, d -> onPicked(y, m + 1, d) }, year, month - 1, day)
    }
}
