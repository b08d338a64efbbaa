/*
 * Builds a title-less dialog pinned to the bottom of the screen at full width, with a transparent
 * window background and a dimmed backdrop. A close icon in the layout, when present, dismisses the
 * fragment.
 */
package com.norrero.moon.me;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import io.rong.imkit.R;

public class CloseableBottomDialogFragment extends DialogFragment {

    /**
     * Package-private; null when the inflated layout has no iv_close view.
     */
    ImageView closeButton;
    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.mediumSidebarHeart);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Zero alpha makes the window background fully transparent, so only the inflated layout's
        // own drawing shows.
        Drawable d = new ColorDrawable(0x00000000);

        dialog.getWindow().setBackgroundDrawable(d);
        View ribbon = View.inflate(getActivity(), com.flipped.gobump.R.layout.bq_five_essage, null);
        //set layout for the dialog
        dialog.setContentView(ribbon);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.pagingElative;  //set animation

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.alpha = 1.0f;
        // The 0.5 dim only takes effect because FLAG_DIM_BEHIND is added after the attributes are
        // applied.
        wl.dimAmount = 0.5f;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // This lookup searches the content view, so it must come after setContentView.
        closeButton = dialog.findViewById(R.id.iv_close);
        if (closeButton != null) {
            //clicking on close icon will close the dialog
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() on the fragment, not dialog.dismiss(), so the fragment is removed
                    // along with its dialog.
                    dismiss();
                }
            });
        }
        return dialog;
    }


}
