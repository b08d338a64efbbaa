/*
 * Bottom dialog offering actions on one user: view profile, unmatch, report, and block or unblock.
 * The argument constructor stores the user id, button labels, a context and a StatusCallback;
 * onCreateDialog builds the window, hides the profile and unmatch groups when their labels are
 * empty and sends every click to onClick. onClick opens a route or starts a network call and then
 * dismisses the dialog; the network callbacks report through toasts on the stored context and
 * callback.toStatus, and block and unmatch also post a RefreshEvent on the default EventBus.
 */
package com.galrafen.you.libs.widget;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import event.RefreshEvent;

import com.alibaba.fastjson.JSONObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util2.ImageToast;

import com.flipped.gobump.R;

/**
 * 用户更多操作底部弹窗：查看资料、取消匹配、举报、拉黑
 */
@Instrumented
public class UserMoreDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Used for toasts and string lookups in the network callbacks and, cast to Activity, for the
     * unmatch dialog, so that path needs an Activity here.
     */
    Context context;
    private Dialog dialog;

    private View firstGroup;
    private TextView viewProfileButton;
    String viewProfileText;    //  查看个人资料


    private View secondGroup;
    String unmatchText;

    private TextView unmatchButton;
    private TextView reportButton;
    private TextView blockButton;
    private TextView cancelButton;


    String reportText;
    /**
     * Label of the block button; onClick also compares it to choose between blocking and
     * unblocking.
     */
    String blockText;

    String userId;    //  用户id

    private void unmatchUser() {
        // Reached only from the dialog's onRightBack choice; sends the user id as the "id"
        // parameter.
        HttpHelper.post("v1/unmatchings", new QLEMore<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                new ImageToast(context, e.toString(), 2).show();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String message) {
                super.onSuccess(jsonObject, message);
                // The status string tells the caller which action succeeded; block and unblock
                // pass different texts.
                callback.toStatus(context.getString(R.string.unmatch));
                EventBus.getDefault().post(new RefreshEvent());
            }
        }, "id", userId);
    }

    private void blockUser() {
        if (null != userId) {
            HttpHelper.post("v1/blockings", new QLEMore<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    new ImageToast(context, e.toString(), 2).show();
                }

                @Override
                protected void onSuccess(JSONObject jsonObject, String message) {
                    super.onSuccess(jsonObject, message);
                    new ImageToast(context, context.getString(R.string.block_success_tip), 1).show();
                    callback.toStatus(context.getString(R.string.block));
                    EventBus.getDefault().post(new RefreshEvent());
                }
            }, "id", userId);
        }
    }

    private void unblockUser() {
        if (null != userId) {
            // Unblocking puts the id in the path of a DELETE instead of a parameter, and reports
            // only through a toast and the callback.
            HttpHelper.delete("v1/blockings/" + userId, new QLEMore<JSONObject>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    new ImageToast(context, e.toString(), 2).show();
                }

                @Override
                protected void onSuccess(JSONObject jsonObject, String message) {
                    super.onSuccess(jsonObject, message);
                    new ImageToast(context, "delete blacklist success", 2).show();
                    callback.toStatus(context.getString(R.string.unblock));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.viewProfileButton) {
            if (null != userId) {
                ARouter.getInstance().build("/match/userdetail_activity")
                        .withString("uid", userId)
                        .navigation();
            }
        } else if (id == R.id.unmatchButton) {
            dropDownData();
        } else if (id == R.id.reportButton) {
            if (null != userId) {
                ARouter.getInstance().build("/me/reportchoose_activity").withString("uid", userId).navigation();
            }
        } else if (id == R.id.blockButton) {
            // Blocks only when the label equals the block string; any other label, null included,
            // leads to unblock.
            if (TextUtils.equals(blockText, getContext().getString(R.string.block))) {
                blockUser();
            } else {
                unblockUser();
            }
        }
        // Runs for every click, the cancel button included, before any network reply arrives.
        dismiss();
    }

    /**
     * Leaves callback, userId and context null; only the argument constructor fills them.
     */
    public UserMoreDialogFragment() {

    }

    @SuppressLint("ValidFragment")
    public UserMoreDialogFragment(Context context, StatusCallback callback, String userId, String viewProfileButton, String unmatchButton, String reportUser, String string) {
        this.callback = callback;
        this.viewProfileText = viewProfileButton;
        this.unmatchText = unmatchButton;
        this.reportText = reportUser;
        this.blockText = string;
        this.userId = userId;
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.bottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.user_more_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bottomDialogAnimation;

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the dialog to the bottom at full width, dimming the screen behind it by half.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        secondGroup = view.findViewById(R.id.secondGroup);
        firstGroup = view.findViewById(R.id.firstGroup);
        viewProfileButton = (TextView) view.findViewById(R.id.viewProfileButton);    //  查看个人资料
        unmatchButton = view.findViewById(R.id.unmatchButton);
        reportButton = (TextView) view.findViewById(R.id.reportButton);
        blockButton = (TextView) view.findViewById(R.id.blockButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        viewProfileButton.setOnClickListener(this);
        unmatchButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        blockButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty or null label hides the whole group as well as its button.
        if (TextUtils.isEmpty(viewProfileText)) {
            firstGroup.setVisibility(View.GONE);
            viewProfileButton.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(unmatchText)) {
            secondGroup.setVisibility(View.GONE);
            unmatchButton.setVisibility(View.GONE);
        }

        // Labels are set only when non-null, so a null report or block text keeps the text from
        // the layout.
        if (viewProfileText != null) {
            viewProfileButton.setText(viewProfileText);
        }

        if (unmatchText != null) {
            unmatchButton.setText(unmatchText);
        }

        if (reportText != null) {
            reportButton.setText(reportText);
        }

        if (blockText != null) {
            blockButton.setText(blockText);
        }

        return dialog;
    }

    private void dropDownData() {
        // onLeftBack does nothing; only onRightBack calls unmatchUser, whose callbacks use the
        // stored context and callback fields.
        PQJChild.showSimpleDialog((Activity) context, false, new PQJChild.YUUSelected() {
            @Override
            public void onLeftBack() {

            }

            @Override
            public void onRightBack() {
                unmatchUser();
            }
        });
    }

    /**
     * Implemented by the caller to learn which action finished; it receives the unmatch, block or
     * unblock string.
     */
    public interface StatusCallback {    //  操作结果回调

        //  传入block与unblock返回的文字不同
        void toStatus(String status);
    }

    public StatusCallback callback;

}
