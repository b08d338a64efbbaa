package com.norrero.moon.me;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flipped.gobump.R;

/**
 * The photo tips of the registration photo screen (which photos to pick); shown with
 * getFragmentManager(). Tapping the close button dismisses it.
 */
public class UGControlsCubicFragment extends DialogFragment {

    public UGControlsCubicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_photo_tips, container, false);
        view.findViewById(R.id.iv_register_tips_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
