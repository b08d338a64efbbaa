/*
 * A bottom dialog that shows the bound phone number next to two choices, tv_1 and tv_4. Callers
 * pass the number and a listener through the two-argument constructor, and onCreateDialog builds
 * the window, wires both views to this fragment's onClick and fills in the number text.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.rong.imkit.R;

/**
 * Acts as its own click listener, so both buttons share one handler.
 */
public class PhoneBoundDialogFragment extends DialogFragment implements
        View.OnClickListener {
    private TextView confirmView, cancelView, phoneText;
    /**
     * Public and may be null, for example after the no-argument constructor; onClick checks it.
     */
    public OnOptionSelectedListener listener;
    private Dialog dialog;
    String phoneNumber;
    /**
     * The no-argument constructor lets the framework re-create the fragment, but phoneNumber and
     * listener are then not set.
     */
    public PhoneBoundDialogFragment() {
    }
    @Override
    public void onClick(View v) {
        // Only tv_1 notifies the listener, when one is set. Every click, tv_4 included,
        // dismisses.
        if (v.getId() == R.id.tv_1 && listener != null) {
            listener.onOptionSelected(1);
        }
        this.dismiss();
    }
    /**
     * The callback receives index 1, the only value this class sends.
     */
    public interface OnOptionSelectedListener {
        public void onOptionSelected(int index);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.mediumSidebarHeart);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View ribbon = View.inflate(getActivity(), com.flipped.gobump.R.layout.goi_chatroom_value, null);
        //set layout for the dialog
        dialog.setContentView(ribbon);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.pagingElative;  //set Animation

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.alpha = 1.0f;
        // A slightly darker backdrop than CloseableBottomDialogFragment's 0.5.
        wl.dimAmount = 0.6f;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Looked up on the inflated view directly; tv_1 and tv_4 come from one R class and tv_id
        // from another.
        confirmView = (TextView) ribbon.findViewById(R.id.tv_1);
        cancelView = (TextView) ribbon.findViewById(R.id.tv_4);
        phoneText= (TextView) ribbon.findViewById(com.flipped.gobump.R.id.tv_id);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Text is the resource label, a space, then the number, for example "<label> 12345".
        phoneText.setText(getString(com.flipped.gobump.R.string.phone_number_bound)+" "+phoneNumber);
        return dialog;
    }
    /**
     * Suppresses the lint warning about non-default fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public PhoneBoundDialogFragment(String phoneNumber, OnOptionSelectedListener listener){
        this.listener = listener;
        this.phoneNumber = phoneNumber;
    }
}
