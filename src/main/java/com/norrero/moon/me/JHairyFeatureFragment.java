/*
 * Shows the three gender strings as a tap list and reports the tapped one to the listener, shifted
 * from a zero-based index to a one-based option.
 */
package com.norrero.moon.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.flipped.gobump.R;

/**
 * Gender choice of the profile editor: Male, Female or Other, reported as option 1, 2 or 3.
 */
public class JHairyFeatureFragment extends DialogFragment {

    public interface KCurvyLang {
        void onOptionSelected(int option);
    }

    private KCurvyLang listener;

    /**
     * Built this way, the fragment has no listener, so a tap only closes the dialog.
     */
    public JHairyFeatureFragment() {
    }

    public JHairyFeatureFragment(KCurvyLang listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] options = {getString(R.string.Male), getString(R.string.female), getString(R.string.Other)};
        return new AlertDialog.Builder(getActivity())
                .setItems(options, (dialog, which) -> {
                    if (listener != null) {
                        // Tapping the third item gives which = 2, so option 3 is reported.
                        listener.onOptionSelected(which + 1);
                    }
                })
                .create();
    }
}
