package com.norrero.moon.me;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Birthday picker dialog. It opens on the given date (month 1..12) and reports the picked date
 * (month 1..12) to the callback.
 */
public class JNewsBeardFragment extends DialogFragment {

    /** Receives the picked year, month (1..12) and day. */
    public interface KCurvyLang {
        void onDateSelected(int year, int month, int day);
    }

    private final Activity activity;
    private final int year;
    private final int month;
    private final int day;
    private final KCurvyLang callback;

    public JNewsBeardFragment() {
        this(null, 1988, 1, 1, null);
    }

    public JNewsBeardFragment(Activity activity, int year, int month, int day, KCurvyLang callback) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(activity != null ? activity : getActivity(), (view, y, m, d) -> {
            if (callback != null) {
                callback.onDateSelected(y, m + 1, d);
            }
        }, year, month - 1, day);
    }
}
