/*
 * A bottom-sheet review dialog that shows the user's avatar and name from AppSettings, a star bar
 * and a feedback box, and switches to a thank-you panel on submit without closing. onCreateDialog
 * styles the window, finds the views, and wires the buttons, star listener, keyboard observer and
 * text watcher. The star listener and the text watcher each recompute whether submit is enabled: a
 * rating above 2 enables it by itself, and a lower rating needs non-blank text. Submitting records
 * an analytics event; cancel and close just dismiss.
 */
package com.galrafen.you.libs.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.widget.StarRatingView;
import com.galrafen.you.libs.widget.image.AvatarImageView;

import core.AppSettings;

import app.util2.EventTracker;
import app.util2.ClickThrottle;
import app.util2.ImageLoader;
import app.util2.KeyboardHeightObserver;
import app.util2.ScreenUtils;

/**
 * 评分Dialog
 */
@Instrumented
public class ReviewFeedbackDialog extends DialogFragment implements TraceFieldInterface {

    private Dialog dialog;

    TextView nameText, titleText, counterText, submitButton, cancelButton, closeButton;

    EditText contentInput;

    StarRatingView ratingBar;

    AvatarImageView avatarView;

    /**
     * Set only by the one- and three-argument constructors. When null, keyboard hiding after
     * submit and the keyboard spacer are skipped.
     */
    Activity activity;

    LinearLayout inputPanel, thankYouPanel;

    int screenHeight;

    /**
     * Both go to analytics, and triggerType fills both trigger_type and event.
     */
    String feedbackType, triggerType;

    KeyboardHeightObserver keyboardListener;

    View keyboardSpacer;


    public ReviewFeedbackDialog() {
    }


    /**
     * Leaves feedbackType and triggerType null, so they reach the submit event as null.
     */
    public ReviewFeedbackDialog(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("ValidFragment")
    public ReviewFeedbackDialog(Activity activity, String feedbackType, String triggerType) {
        this.activity = activity;
        this.feedbackType = feedbackType;
        this.triggerType = triggerType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Context comes from getActivity, so the dialog is built even when the activity field is
        // null.
        dialog = new Dialog(getActivity(), R.style.dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = View.inflate(getActivity(), R.layout.reviewFeedbackDialog, null);

        // 将布局设置给Dialog
        dialog.setContentView(view);
        // Outside taps are ignored; cancel and close are the dismiss buttons.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().getAttributes().windowAnimations = R.style.windowAnimations;
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        //设置背景窗体模糊程度
        params.dimAmount = 0.5f;
        //宽度全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);

        // FLAG_DIM_BEHIND lets the 0.5 dimAmount set above apply.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        screenHeight = ScreenUtils.getScreenHeight();
        // These lookups must come before the listeners below, which capture the fields.
        nameText = (TextView) dialog.findViewById(R.id.nameText);
        titleText = (TextView) dialog.findViewById(R.id.messageText);
        avatarView = (AvatarImageView) dialog.findViewById(R.id.avatarView);
        ratingBar = (StarRatingView) dialog.findViewById(R.id.ratingBar);
        inputPanel = (LinearLayout) dialog.findViewById(R.id.contentPanel);
        keyboardSpacer = (View) dialog.findViewById(R.id.keyboardSpacer);
        contentInput = (EditText) dialog.findViewById(R.id.contentInput);
        counterText = (TextView) dialog.findViewById(R.id.counterText);
        submitButton = (TextView) dialog.findViewById(R.id.submitButton);
        cancelButton = (TextView) dialog.findViewById(R.id.cancelButton);
        thankYouPanel = dialog.findViewById(R.id.thankYouPanel);
        closeButton = dialog.findViewById(R.id.closeButton);


        // Starts disabled because no rating or text exists yet; the star listener and text watcher
        // enable it later.
        submitButton.setEnabled(false);
        // The header shows the avatar and name stored in AppSettings when the dialog is created.
        ImageLoader.loadImage(avatarView, AppSettings.getInstance().getAvatar());
        nameText.setText(AppSettings.getInstance().getUserName());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside ClickThrottle's window are ignored, so the event is logged
                // once per tap burst.
                if (ClickThrottle.isRepeatedTapAlt()) {
                    return;
                }
                // The rating is read from the bar, and the text is sent as typed, untrimmed.
                EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "tumbsup_submit",
                        "tumbsup_type", feedbackType,
                        "trigger_type", triggerType,
                        "event", triggerType,
                        "tumbsup_number", String.valueOf(ratingBar.getRating()),
                        "tumbsup_content", contentInput.getText().toString());
                // The dialog stays open and switches to the thank-you panel; the user then leaves
                // through close.
                inputPanel.setVisibility(View.GONE);
                thankYouPanel.setVisibility(View.VISIBLE);
                // The keyboard is closed because the input panel is now hidden.
                if (activity != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        ratingBar.setListener(new StarRatingView.OnRatingListener() {

            @Override
            public void onRatingSelected(final int ratingNum) {
                // Listener value plus one. A value of 2 gives rating 3, which enables submit with
                // no text, while 1 gives 2, which needs non-blank text.
                int rating = ratingNum + 1;
                // Any selection relabels the cancel button as Cancel, replacing whatever label the
                // layout gives it.
                cancelButton.setText("Cancel");
                // The text box and counter appear on the first selection and are never hidden
                // again here.
                if (rating > 0) {
                    contentInput.setVisibility(View.VISIBLE);
                    counterText.setVisibility(View.VISIBLE);
                }
                if (rating > 2) {
                    submitButton.setBackgroundResource(R.drawable.reviewSubmitEnabledBg);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {
                    if (contentInput.getText().toString().trim().length() > 0 && rating > 0) {
                        submitButton.setBackgroundResource(R.drawable.reviewSubmitEnabledBg);
                        submitButton.setTextColor(Color.parseColor("#ffffff"));
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.reviewSubmitDisabledBg);
                        submitButton.setTextColor(Color.parseColor("#47000000"));
                    }
                }
            }

        });
        // Without an activity no observer exists, and the spacer keeps its layout state.
        if (activity != null) {
            keyboardListener = new KeyboardHeightObserver(activity);
            keyboardListener.setListener(new KeyboardHeightObserver.OnHeightChangedListener() {
                @Override
                public void onHeightChanged(boolean isOpen, int keyboardHeight) {
                    // Heights above 200 count as an open keyboard, and the spacer gets that height
                    // minus reviewKeyboardOffset, e.g. 900 - 120 = 780 pixels. Otherwise the
                    // spacer is removed from layout.
                    if (keyboardHeight > 200) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyboardSpacer.getLayoutParams();
                        layoutParams.height = keyboardHeight - ScreenUtils.getDimenPxSafe(activity, R.dimen.reviewKeyboardOffset);
                        keyboardSpacer.setLayoutParams(layoutParams);
                        keyboardSpacer.setVisibility(View.VISIBLE);
                    } else {
                        keyboardSpacer.setVisibility(View.GONE);
                    }
                }

            });
        }

        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the untrimmed length against 500.
                counterText.setText(editable.length() + "/500");
                // Submit is enabled for non-blank text with a bar rating above 0, or for a bar
                // rating above 2 even with empty text, so deleting all text after a high rating
                // keeps it enabled. This mirrors the star listener's rules but reads
                // ratingBar.getRating() directly.
                if (editable.toString().trim().length() > 0 && ratingBar.getRating() > 0) {
                    submitButton.setBackgroundResource(R.drawable.reviewSubmitEnabledBg);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {
                    if (ratingBar.getRating() > 2) {
                        submitButton.setBackgroundResource(R.drawable.reviewSubmitEnabledBg);
                        submitButton.setTextColor(Color.parseColor("#ffffff"));
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.reviewSubmitDisabledBg);
                        submitButton.setTextColor(Color.parseColor("#47000000"));
                    }
                }
            }
        });

        return dialog;
    }

}
