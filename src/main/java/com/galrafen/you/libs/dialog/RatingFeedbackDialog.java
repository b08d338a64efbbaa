/*
 * A bottom-sheet rating dialog: onCreateDialog styles the window, looks up its views and wires
 * listeners that switch the content by star rating. A rating above 2 shows a thank-you state whose
 * button asks for an in-app review, records analytics and PATCHes the stars to the server. A lower
 * rating shows a text box that must be non-blank before feedback can be sent. The rating field is
 * written by the star listener and read by both submit handlers and sendRating. Closing reports
 * zero stars.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.bean.RatingNotifyBean;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.widget.StarRatingView;

import app.util2.EventTracker;
import app.util2.ClickThrottle;
import app.util2.KeyboardHeightObserver;
import app.util2.ReviewHelper;
import app.util2.ScreenUtils;

/**
 * 评分Dialog
 */
@SuppressLint("ValidFragment")
@Instrumented
public class RatingFeedbackDialog extends DialogFragment implements TraceFieldInterface {

    /**
     * Kept so the close button can dismiss the same Dialog that onCreateDialog returns.
     */
    private Dialog dialog;

    TextView titleText;

    ImageView faceImage, closeButton;

    TextView messageText, counterText;

    EditText contentInput;

    StarRatingView ratingBar;

    TextView submitButton;

    /**
     * Set only by the four-argument constructor. With the no-argument constructor it stays null,
     * so keyboard hiding and the keyboard spacer are skipped, while getActivity still supplies the
     * Dialog context.
     */
    Activity activity;

    /**
     * rating holds the star listener value plus one and stays 0 until a star is chosen;
     * screenHeight is filled in onCreateDialog.
     */
    int rating = 0, screenHeight;

    /**
     * All three are passed through to analytics; triggerType also ends the PATCH path in
     * sendRating.
     */
    String feedbackType, eventName, triggerType;

    KeyboardHeightObserver keyboardListener;

    LinearLayout bottomLayout;

    View keyboardSpacer;

    /**
     * Leaves activity and the three strings null; see the activity field for what that skips.
     */
    public RatingFeedbackDialog(){
    }

    @SuppressLint("ValidFragment")
    public RatingFeedbackDialog(Activity activity, String feedbackType, String eventName, String triggerType) {
        this.activity = activity;
        this.feedbackType = feedbackType;
        this.eventName = eventName;
        this.triggerType = triggerType;
    }

    /**
     * 发送评价
     *
     * @param number
     */
    private void sendRating(int number) {
        // Wraps number as the star count inside a notify bean and serializes it twice, once for
        // the debug log and once for the request body. It then PATCHes to v1/tumbsup_notifies/
        // followed by triggerType, e.g. triggerType "home" with number 4 sends a star count of 4
        // to v1/tumbsup_notifies/home. The success handler only defers to the base class.
        Gson gson = new Gson();
        RatingNotifyBean g = new RatingNotifyBean();
        RatingNotifyBean.NotifyBean notify = new RatingNotifyBean.NotifyBean();
        notify.setStar_count(number);
        g.setNotify(notify);
        Log.d("TGAddressAvatar", GsonInstrumentation.toJson(gson, g));
        HttpHelper.patchByJson("v1/tumbsup_notifies/" + triggerType, new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject obj, String msg) {
                super.onSuccess(obj, msg);
            }
        }, GsonInstrumentation.toJson(gson, g));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses getActivity as context, so the dialog is built even when the activity field is
        // null. The transparent background lets the layout's own background show.
        dialog = new Dialog(getActivity(), R.style.dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = View.inflate(getActivity(), R.layout.ratingFeedbackDialog, null);

        // 将布局设置给Dialog
        dialog.setContentView(view);
        // Outside taps are ignored; the close button is the visible way out, and it reports a zero
        // rating.
        dialog.setCanceledOnTouchOutside(false);

        // The animation style is set on the attributes before they are read back and reapplied
        // below with bottom gravity, full width and a 0.5 dim.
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

        // FLAG_DIM_BEHIND is what makes the 0.5 dimAmount set above take effect.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        screenHeight = ScreenUtils.getScreenHeight();
        // Every view is looked up on the Dialog after setContentView. The listeners below capture
        // these fields, so the lookups must come first.
        faceImage = (ImageView) dialog.findViewById(R.id.faceImage);
        messageText = (TextView) dialog.findViewById(R.id.messageText);
        closeButton = (ImageView) dialog.findViewById(R.id.closeIcon);
        contentInput = (EditText) dialog.findViewById(R.id.contentInput);
        counterText = (TextView) dialog.findViewById(R.id.counterText);
        ratingBar = (StarRatingView) dialog.findViewById(R.id.ratingBar);
        keyboardSpacer = (View) dialog.findViewById(R.id.keyboardSpacer);
        bottomLayout = (LinearLayout) dialog.findViewById(R.id.contentPanel);
        titleText = (TextView) dialog.findViewById(R.id.titleText);
        submitButton = (TextView) dialog.findViewById(R.id.submitButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing counts as a zero-star answer and is sent to the server before the dialog
                // goes away.
                sendRating(0);
                dialog.dismiss();
            }
        });

        ratingBar.setListener(new StarRatingView.OnRatingListener() {

            @Override
            @SuppressLint("SetTextI18n")
            public void onRatingSelected(final int ratingNum) {
                // Shifts the listener value by one. A value of 2 gives rating 3, which takes the
                // thank-you branch, while 1 gives rating 2, which takes the feedback branch.
                rating = ratingNum + 1;
                // The button shows for any rating above 0, which means any listener value of 0 or
                // more.
                submitButton.setVisibility(rating > 0 ? View.VISIBLE : View.INVISIBLE);
                if (rating > 2) {
                    titleText.setText("Thank You!");
                    messageText.setText(R.string.goodRatingMessage);
                    faceImage.setImageResource(R.drawable.goodRatingFace);
                    submitButton.setText(getContext().getResources().getString(R.string.goodRatingSubmit));
                    // The click handler is replaced on every selection, so it always matches the
                    // branch of the latest rating.
                    submitButton.setOnClickListener(this::submitFeedbackThenRate);

                    // The text box is about to be hidden, so the soft keyboard is closed using the
                    // rating bar's window token.
                    if (activity != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(ratingBar.getWindowToken(), 0);
                    }
                    contentInput.setVisibility(View.GONE);
                    counterText.setVisibility(View.GONE);
                    // No text is needed in this branch, so the button is enabled at once.
                    submitButton.setBackgroundResource(R.drawable.submitEnabledBg);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {
                    messageText.setText("We are so sad to know you are not satisfied, we would work harder to make it better!");
                    titleText.setText("Oh no!");
                    faceImage.setImageResource(R.drawable.badRatingFace);
                    submitButton.setText(getContext().getResources().getString(R.string.badRatingSubmit));
                    // In the feedback branch the text box reappears. The button stays disabled
                    // unless the box already holds non-blank text, e.g. three spaces keep it
                    // disabled.
                    submitButton.setOnClickListener(this::rateThenSubmitFeedback);
                    contentInput.setVisibility(View.VISIBLE);
                    counterText.setVisibility(View.VISIBLE);
                    if (contentInput.getText().toString().trim().length() > 0) {
                        submitButton.setBackgroundResource(R.drawable.submitEnabledBg);
                        submitButton.setTextColor(Color.parseColor("#ffffff"));
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.submitDisabledBg);
                        submitButton.setTextColor(Color.parseColor("#47000000"));
                    }
                }
            }

            // Runs for ratings above 2. A repeated tap within ClickThrottle's window is dropped.
            // It asks for an in-app review, logs a submit event with the rating and current text
            // plus a show event, and then dismisses with state loss allowed so dismissal can run
            // after state saving. Only then does it send the rating; sendRating touches no views,
            // so it still works after dismissal.
            private void submitFeedbackThenRate(View view) {
                if (ClickThrottle.isRepeatedTapAlt()) {
                    return;
                }

                ReviewHelper.requestInAppReview(activity);

                EventTracker.Tracker.trackEvent(
                        WMInject.getInstance().getThinkingAnalytics(),
                        "tumbsup_submit",
                        "tumbsup_type",
                        feedbackType,
                        "event",
                        eventName,
                        "trigger_type",
                        triggerType,
                        "tumbsup_number",
                        String.valueOf(rating),
                        "tumbsup_content",
                        contentInput.getText().toString());
                EventTracker.Tracker.trackEvent(
                        WMInject.getInstance().getThinkingAnalytics(),
                        "tumbsup_show",
                        "event",
                        eventName,
                        "tumbsup_type",
                        "normal");
                RatingFeedbackDialog.this.dismissAllowingStateLoss();
                RatingFeedbackDialog.this.sendRating(rating);

            }


            // Runs for ratings of 2 or less. It sends the rating first, then logs the submit
            // event, and finally dismisses. The logged number comes from ratingBar.getRating(),
            // not from the shifted rating field.
            private void rateThenSubmitFeedback(View view) {
                if (ClickThrottle.isRepeatedTapAlt()) {
                    return;
                }
                RatingFeedbackDialog.this.sendRating(rating);
                EventTracker.Tracker.trackEvent(
                        WMInject.getInstance().getThinkingAnalytics(),
                        "tumbsup_submit",
                        "tumbsup_type",
                        feedbackType,
                        "event",
                        eventName,
                        "trigger_type",
                        triggerType,
                        "tumbsup_number",
                        String.valueOf(ratingBar.getRating()),
                        "tumbsup_content",
                        contentInput.getText().toString());

                RatingFeedbackDialog.this.dismissAllowingStateLoss();
            }

        });
        // Without an activity no observer is made, so the spacer never grows.
        if (activity != null) {
            keyboardListener = new KeyboardHeightObserver(activity);
            keyboardListener.setListener(new KeyboardHeightObserver.OnHeightChangedListener() {
                @Override
                public void onHeightChanged(boolean isOpen, int keyboardHeight) {
                    // Heights of 200 or less count as closed and remove the spacer. Above that,
                    // the spacer takes the keyboard height minus the ratingKeyboardOffset
                    // dimension, e.g. 900 - 120 = 780 pixels.
                    if (keyboardHeight > 200) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyboardSpacer.getLayoutParams();
                        layoutParams.height = keyboardHeight - ScreenUtils.getDimenPxSafe(activity, R.dimen.ratingKeyboardOffset);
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
                // Shows the untrimmed length against 500, e.g. "12/500". The button is enabled
                // only for non-blank text together with a bar rating above 0.
                counterText.setText(editable.length() + "/500");
                if (editable.toString().trim().length() > 0 && ratingBar.getRating() > 0) {
                    submitButton.setBackgroundResource(R.drawable.submitEnabledBg);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.submitDisabledBg);
                    submitButton.setTextColor(Color.parseColor("#47000000"));
                }
            }
        });

        return dialog;
    }

}
