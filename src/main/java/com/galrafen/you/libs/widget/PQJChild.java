/*
 * Builds the app's modal dialogs on top of DialogFactory: yes/no and message prompts that report
 * taps through the nested callback classes, a premium purchase sheet, and a match filter sheet.
 * Most builders stretch the dialog window to the full display and either dismiss first and then
 * call back, or call back and then dismiss. The premium sheet shares one-element arrays between
 * its own lambdas and PQJChildPremiumCallback, which fills the price list from v2/premiums. A
 * purchase tap then runs through PurchaseClick, PurchaseBillingCallback and the reply classes,
 * which report to the server and post EventBus events. The filter sheet keeps its reset icon in
 * step with the sliders and feature grids through updateFilterState, and opens the premium sheet
 * for users who are not VIP.
 */
package com.galrafen.you.libs.widget;

import core.AppConfig;
import core.AppSettings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.bean.FeatureTagBean;
import com.galrafen.you.libs.bean.DiscountInfoBean;
import com.galrafen.you.libs.bean.PremiumDescriptionBean;
import com.galrafen.you.libs.bean.PremiumProductsBean;
import com.galrafen.you.libs.bean.ZFDProcessFallBean;
import com.galrafen.you.libs.dialog.PremiumDiscountDialog;
import com.galrafen.you.libs.dialog.RSSingle;
import com.galrafen.you.libs.http.HttpHelper;
import com.galrafen.you.libs.http.api.QLEMore;
import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;
import com.galrafen.you.libs.widget.list.CBlueView;
import com.galrafen.you.libs.widget.rangeseekbar.OnRangeChangedListener;
import com.galrafen.you.libs.widget.rangeseekbar.QXReceiverPortrait;
import android.text.style.ClickableSpan;

import event.PaymentSuccessEvent;
import event.PremiumStateEvent;
import event.RefreshEvent;

import com.alibaba.android.arouter.launcher.ARouter;

import billing.BillingCallback;
import billing.BillingHelper;
import billing.PurchaseManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.flipped.gobump.R;
import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util2.ClickThrottle;
import app.util2.DialogManager;
import app.util2.EventTracker;
import app.util2.DialogFactory;
import app.util2.ImageLoader2;
import app.util2.ImageToast;
import app.util2.JsonParser;
import app.util2.MmkvStorage;
import app.util2.PrefsProxy;
import app.util2.ScreenUtils;
import app.util2.TimeFormat;
import app.util2.ViewUtils;

import app.plan.FeatureSelectAdapter;
import app.plan.GridSpacingItemDecoration;
import app.plan.PricePlanAdapter;

/**
 * Every member is static or a nested class. The state of a dialog lives in locals and one-element
 * arrays captured by that dialog's listeners, not in fields, so two dialogs built by the same
 * method never share state.
 */
public class PQJChild {

    /**
     * Unlike most builders here, this one returns the dialog so the caller keeps a handle to it.
     * The right button reports onOptionTwo, while the left button and the close icon both report
     * onOptionOne. Each handler dismisses before calling back, and a null callback only dismisses.
     * With isReceive false the layout's own texts stay unchanged.
     */
    public static AlertDialog showCurrentDialog(Activity activity, boolean isReceive, final JIDCurrent callback) {
        final AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_current, false, false, false, 0, false, 0.85f);
        TextView bt_left = dialog.findViewById(R.id.bt_left);
        TextView bt_right = dialog.findViewById(R.id.bt_right);
        YHAUserdetailRotateView header = dialog.findViewById(R.id.iv_header);
        TextView title1 = dialog.findViewById(R.id.tv_title);
        TextView title2 = dialog.findViewById(R.id.tv_content);
        ImageView bt_close = dialog.findViewById(R.id.iv_close);
        if (activity != null) {
            // Which header drawable is used depends on the channel check; the alternative channel
            // gets header_alt, the same image the premium sheet uses for that channel.
            if (!ScreenUtils.isChannelAa()) {
                ImageLoader2.load(activity, header, R.drawable.current_header);
            } else {
                ImageLoader2.load(activity, header, R.drawable.header_alt);
            }
        }
        // Only the title, body and right button text change in receive mode; the left button and
        // close icon keep their layout texts and their mapping to onOptionOne.
        if (isReceive) {
            title1.setText(R.string.current_receive_title);
            title2.setText(R.string.current_receive_content);
            bt_right.setText(R.string.current_receive_button);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Sizes the window to the whole display in pixels and centers it. The same sizing block
        // repeats in most builders below, so a change to dialog sizing has to be made in each of
        // them.
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前参数值
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);  //设置生效
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The handlers are method references to private helpers so the dismiss-then-callback order
        // is defined once, in onPrimaryClick, onSecondaryClick and onCloseClick.
        bt_right.setOnClickListener(view -> onPrimaryClick(dialog, callback, view));
        bt_left.setOnClickListener(view -> onSecondaryClick(dialog, callback, view));
        bt_close.setOnClickListener(view -> onCloseClick(dialog, callback, view));
        return dialog;
    }

    /**
     * Shows the support address read from the MMKV key support_email, with a built-in fallback,
     * formatted into the support_email_format string. Copy dismisses, puts only the raw address
     * (not the formatted message) on the clipboard under the label "uid", and shows a toast. The
     * left button only dismisses. There is no callback and nothing is returned.
     */
    public static void showCopyUidDialog(Activity activity, boolean outSideCancel) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_copy_uid, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in this window work with the soft keyboard.
        // Dialogs otherwise tend to keep input focus from the keyboard when they hold no text
        // field.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final TextView copy = dialog.findViewById(R.id.bt_copy);
        TextView cancel = dialog.findViewById(R.id.bt_left);
        TextView text = dialog.findViewById(R.id.tv_email);
        final String id = MmkvStorage.getInstance().getStringOrDefault("support_email", "support@helpdesk.example");
        String message = String.format(activity.getString(R.string.support_email_format), id);
        text.setText(message);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the clipboard write, so the toast appears over
                // the underlying screen rather than over the dialog.
                dialog.dismiss();
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("uid", id);
                clipboardManager.setPrimaryClip(clipData);
                new ImageToast(activity, "Copied to clipbboard", 1).show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the confirm view reports back, calling onRightBack before dismissing. The cancel view
     * just dismisses, so onLeftBack is never called from this dialog.
     */
    public static void showChoiceDialog(Activity activity, boolean outSideCancel, final YUUSelected listener) {
        final AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_choice, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final TextView left = dialog.findViewById(R.id.tv_choice_confirm);
        TextView right = dialog.findViewById(R.id.tv_choice_cancel);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both buttons report back here: agree calls onRightBack and the left button calls onLeftBack.
     * Each calls the listener first and dismisses after, and a null listener only dismisses.
     */
    public static void showLeftRightDialog(Activity activity, boolean outSideCancel, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_left_right, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView right = dialog.findViewById(R.id.bt_agree);
        TextView left = dialog.findViewById(R.id.bt_left);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftBack();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The caller's title replaces the layout title. The ok button calls onRightBack then
     * dismisses; the left button dismisses without any callback.
     */
    public static void showTextDialog(Activity activity, String title, boolean outSideCancel, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_text, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView right = dialog.findViewById(R.id.bt_ok);
        TextView left = dialog.findViewById(R.id.bt_left);
        TextView text = dialog.findViewById(R.id.tv_title);
        text.setText(title);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The yes button calls onRightBack then dismisses. The no button only dismisses, so callers
     * learn about a refusal only by never receiving onRightBack.
     */
    public static void showSimpleDialog(Activity activity, boolean outSideCancel, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_simple, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView right = dialog.findViewById(R.id.bt_yes);
        TextView left = dialog.findViewById(R.id.bt_no);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Has the same button contract as showLeftRightDialog, with right calling onRightBack and left
     * calling onLeftBack before each dismiss, but it inflates dialog_confirm.
     */
    public static void showConfirmDialog(Activity activity, boolean outSideCancel, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_confirm, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView right = dialog.findViewById(R.id.bt_agree);
        TextView left = dialog.findViewById(R.id.bt_left);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftBack();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * A notice with one button that only dismisses. Touches outside are ignored, so that button is
     * the only way out apart from the back key.
     */
    public static void showDismissDialog(Activity activity) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_notice, false);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView bt_left = dialog.findViewById(R.id.tv_choice_cancel);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * bt1 labels the left button and bt2 the right one. The state value also picks the layout:
     * state 2 inflates the alt layout before any styling is applied.
     */
    @SuppressLint("ResourceAsColor")
    public static void showTwoButtonDialog(Activity activity, boolean iscancle, int state, String title, String msg,
                                    String bt1, String bt2, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity,
                state == 2 ? R.layout.dialog_two_button_alt : R.layout.dialog_two_button, false);
        dialog.setCanceledOnTouchOutside(iscancle);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView t1 = dialog.findViewById(R.id.tv_dialog_title);
        TextView t2 = dialog.findViewById(R.id.tv_dialog_msg);
        TextView bt_right = dialog.findViewById(R.id.bt_right);
        TextView bt_left = dialog.findViewById(R.id.bt_left);
        t1.setText(title);
        t2.setText(msg);
        bt_right.setText(bt2);
        bt_left.setText(bt1);
        // State 1 gives the right button the default background with black text; state 2 gives it
        // the alt background with white text. Any other state keeps the layout's own styling.
        if (state == 1) {
            bt_right.setBackgroundResource(R.drawable.btn_bg_default);
            bt_right.setTextColor(Color.parseColor("#000000"));
        } else if (state == 2) {
            bt_right.setTextColor(Color.parseColor("#ffffff"));
            bt_right.setBackgroundResource(R.drawable.btn_bg_alt);
        }
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        // Both buttons call back before dismissing, so a listener that opens another dialog does
        // so while this one is still on screen.
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftBack();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * The agreement text carries a tappable, underlined, orange span near its end that calls
     * onLeftBack without closing the dialog. The ok button calls onRightBack then dismisses, and
     * the left button only dismisses.
     */
    public static void showAgreementDialog(Activity activity, boolean outSideCancel, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_agreement, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        // Called after setCanceledOnTouchOutside, so the back key cannot close the dialog. Android
        // also cancels on an outside touch only when the dialog is cancelable, so outSideCancel
        // has no effect here.
        dialog.setCancelable(false);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView bt_right = dialog.findViewById(R.id.bt_ok);
        TextView bt_left = dialog.findViewById(R.id.bt_left);
        TextView tv = dialog.findViewById(R.id.tv_content);
        // The three spans all cover the range from length - 18 up to length - 1. For a string of
        // 100 chars that is indices 82 to 98: 17 characters, stopping just before the final
        // character. The agreement string must be at least 18 characters long, or setSpan throws.
        String agreementString = activity.getResources().getString(R.string.agreement_text);
        SpannableString msp = new SpannableString(agreementString);
        msp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onLeftBack();
                            }
                        }
                    }, agreementString.length() - 18, agreementString.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(
                new UnderlineSpan(),
                agreementString.length() - 18,
                agreementString.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F98B2C")), agreementString.length() - 18, agreementString.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(msp);
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan, and
        // onLeftBack would never fire.
        tv.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * State 2 swaps the title and content to the alt strings; every other state keeps the layout
     * texts. Confirm runs onConfirmClick, which calls back then dismisses, and the left button
     * runs onDismissClick.
     */
    public static void showTitledDialog(Activity activity, int state, boolean outSideCancel, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_titled, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView bt_right = dialog.findViewById(R.id.bt_ok);
        TextView bt_left = dialog.findViewById(R.id.bt_left);
        TextView text = dialog.findViewById(R.id.tv_title);
        TextView exceed_title = dialog.findViewById(R.id.tv_content);
        if (state == 2) {
            text.setText(R.string.titled_alt_title);
            exceed_title.setText(R.string.titled_alt_content);
        }
        bt_right.setOnClickListener(view -> onConfirmClick(listener, dialog, view));
        bt_left.setOnClickListener(view -> onDismissClick(dialog, view));
    }

    /**
     * The layout is chosen by exact string match on the title: only the literal camera text
     * selects the camera layout. The title must not be null, since equals is called on it.
     */
    public static void showMessageDialog(Activity activity, String title, String msg, boolean outSideCancel, final YUUSelected listener) {
        AlertDialog dialog = DialogFactory.createDialog(activity, title.equals("Camera access not enabled")?R.layout.dialog_camera_message:R.layout.dialog_message, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView bt_right = dialog.findViewById(R.id.bt_positive);
        TextView bt_left = dialog.findViewById(R.id.bt_left);
        tv_title.setText(title);
        tv_msg.setText(msg);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightBack();
                }
                dialog.dismiss();
            }
        });
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the premium purchase sheet and returns it. Two requests run independently:
     * v2/discount_info decides the offer layout and countdown, and v2/premiums, handled by
     * PQJChildPremiumCallback, fills the price list and wires the purchase button. target_user_id
     * is the event prefix that names the source screen, tip is passed on as the benefit list's
     * layout mode, and preTip travels as the purchase source tag. l is told about a finished
     * payment through onPaySuccess.
     */
    public static AlertDialog showPremiumDialog(Activity activity, String target_user_id, int tip,
        final FFGTransformationActivity l, final YUUSelected listener, String preTip) {
        // The state of the checkbox that the more icon toggles. It starts unchecked, and
        // PurchaseClick refuses to buy, shaking the bottom layout instead, until it is set to
        // true.
        boolean[] ishowlimit = {false};
        // The four boost sources are skipped for this open event. Any other prefix posts an event
        // named prefix + "/vip", for example "match/filter/vip", with preTip sent in the
        // target_user_id field.
        if (!target_user_id.equals("boost_flashchat/premium_click")
            && !target_user_id.equals("boost_unlock_photo/premium_click")
            && !target_user_id.equals("boost_unlock_video/premium_click")
            && !target_user_id.equals("boost_wlm/premium_click")) {
            HttpHelper.post("v1/events", new QLEMore(), "event_name", target_user_id + "/vip",
                    "target_user_id", preTip, "ts", System.currentTimeMillis());
        }

        // 显示vip弹窗 true
        AppConfig.isPremiumDialogShowing = true;
        // The adapter and price-bean holders are the same arrays the premiums callback writes
        // into. The countdown completion reads both, so it relies on v2/premiums having answered
        // before the offer runs out.
        PricePlanAdapter[] mAdapter = new PricePlanAdapter[1];
        // One BillingHelper per sheet. It is handed to the callback chain, which uses it for both
        // the product query and the purchase launch.
        final BillingHelper billingHelper = new BillingHelper();
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_premium, false, false, false, 0, false,
                0.85f);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_price);
        YHAUserdetailRotateView header = dialog.findViewById(R.id.iv_premium_header);
        CBlueView loading = dialog.findViewById(R.id.loading_view);
        TextView headerTitle = dialog.findViewById(R.id.tv_header_title);
        TextView headerOffer = dialog.findViewById(R.id.tv_header_offer);
        TextView title = dialog.findViewById(R.id.tv_premium_title);
        UCYCompleteBusinessView header_countDown = dialog.findViewById(R.id.count_down_view);
        ImageView headerBg = dialog.findViewById(R.id.iv_header_bg);
        LinearLayout layoutBottom = dialog.findViewById(R.id.layout_premium_bottom);
        ImageView more = dialog.findViewById(R.id.iv_more);
        ImageView bt_off = dialog.findViewById(R.id.iv_off);
        TextView offer_text = dialog.findViewById(R.id.tv_offer_text);
        ImageView bt_continue = dialog.findViewById(R.id.bt_continue);
        TextView bt_cancel = dialog.findViewById(R.id.bt_left);
        LinearLayout layout_bottom = dialog.findViewById(R.id.layout_offer_bottom);
        ViewUtils.initCancelView(bt_cancel);
        // The sheet ignores the back key. In this file it closes only through the continue handler
        // or the payment reply classes.
        dialog.setCancelable(false);
        // Holds the countdown subscription so the dismiss listener can stop it. isShowOffer is set
        // by the discount response and read by the premiums callback when it builds the benefit
        // title.
        final Disposable[] schedule = {null};
        boolean[] isShowOffer = {false};
        PremiumProductsBean[] priceBeans = {null};
        // Disposing on dismiss stops the once-per-second ticks, so they no longer update the views
        // of a dialog that has been closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (schedule[0] != null && !schedule[0].isDisposed()) {
                    schedule[0].dispose();

                }
            }
        });
        HttpHelper.get("v2/discount_info", new QLEMore<JSONObject>() {

            @Override
            protected void onSuccess(JSONObject object, String message) {
                super.onSuccess(object, message);
                // residue_time is compared with System.currentTimeMillis, so it is an absolute end
                // time in milliseconds, not a duration.
                DiscountInfoBean discountInfoBean = JsonParser.parseObject(object, DiscountInfoBean.class);
                // The end time is stored even when it has already passed; PayFailedReply writes
                // the same key when the server offers a discount.
                PrefsProxy.getStore().putObject("premium_time", discountInfoBean.getResidue_time());
                long currenttime = System.currentTimeMillis();
                // The offer layout is used only while the end time lies ahead and the activity is
                // still alive. Otherwise the else branch shows the plain premium title at normal
                // header height.
                if (discountInfoBean.getResidue_time() > currenttime && ScreenUtils.isActivityAlive(activity)) {
                    title.setText("Limited-time Special Offer");
                    isShowOffer[0] = true;
                    headerOffer.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams bottomParam = (RelativeLayout.LayoutParams) layout_bottom.getLayoutParams();
                    bottomParam.height = (int) activity.getResources().getDimension(R.dimen.offer_height);
                    layout_bottom.setLayoutParams(bottomParam);
                    RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
                    // Header height depends on first_pay_agreement, which PaidReply sets to true
                    // after a successful payment.
                    if (PrefsProxy.getStore().getBoolean("first_pay_agreement", false)) {
                        headerParams.height = (int) activity.getResources().getDimension(R.dimen.offer_height);
                    } else {
                        headerParams.height = (int) activity.getResources().getDimension(R.dimen.offer_header_height);
                    }
                    header.setLayoutParams(headerParams);
                    // The tick count is the whole number of seconds left: an end time 90,500 ms
                    // ahead gives 90 ticks, numbered 0 to 89, one second apart and starting at
                    // once. A gap under one second gives a count of 0, so the range completes
                    // without any tick.
                    header_countDown.setVisibility(View.VISIBLE);
                    // ticks once per second until the offer ends, then restores the normal layout
                    schedule[0] =
                            Observable.intervalRange(0L, (int) (discountInfoBean.getResidue_time() - currenttime) / 1000,
                                            0L, 1L, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(aLong -> {
                                        if (header_countDown != null) {
                                            // Shows the seconds left after this tick, total - tick
                                            // - 1. With 90 ticks, tick 0 shows 89 and the last
                                            // tick, 89, shows 0. The colons are stripped from the
                                            // formatted time before it goes to the countdown view.
                                            header_countDown.setCountdown(TimeFormat.formatHmsOptionalHours((int) (discountInfoBean.getResidue_time() - currenttime) / 1000 - aLong - 1).replace(":", ""), 2);
                                        }
                                    })
                                    .doOnComplete(() -> {
                                        // When the countdown finishes, the price list switches to
                                        // the regular premium_products, and the offer badge,
                                        // countdown and enlarged heights go back to the normal
                                        // sizes, followed by an expiry toast.
                                        mAdapter[0].setData(priceBeans[0].getPremium_products());
                                        header_countDown.setVisibility(View.GONE);
                                        bt_off.setVisibility(View.GONE);
                                        bottomParam.height = (int) activity.getResources().getDimension(R.dimen.premium_normal_height);
                                        layout_bottom.setLayoutParams(bottomParam);
                                        if (PrefsProxy.getStore().getBoolean("first_pay_agreement", false)) {
                                            headerParams.height = (int) activity.getResources().getDimension(R.dimen.premium_agreed_height);
                                        } else {
                                            headerParams.height = (int) activity.getResources().getDimension(R.dimen.premium_unagreed_height);
                                        }
                                        headerParams.height = (int) activity.getResources().getDimension(R.dimen.premium_normal_height);
                                        header.setLayoutParams(headerParams);
                                        headerOffer.setVisibility(View.INVISIBLE);
                                        new ImageToast(activity,
                                                activity.getString(R.string.offer_expired_tip), 2).show();
                                    }).subscribe();
                    // Only discounts of 30, 35 and 40 have a badge drawable; any other value
                    // leaves the badge image as it was.
                    switch (discountInfoBean.getDiscount()) {
                        case 30:
                            bt_off.setImageResource(R.drawable.discount_30);
                            break;
                        case 35:
                            bt_off.setImageResource(R.drawable.discount_35);
                            break;
                        case 40:
                            bt_off.setImageResource(R.drawable.discount_40);
                            break;
                        default:
                            break;
                    }
                    bt_off.setVisibility(View.GONE);
                } else {
                    title.setText("Get premium membership");
                    RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
                    headerParams.height = (int) activity.getResources().getDimension(R.dimen.premium_normal_height);
                    header.setLayoutParams(headerParams);
                    headerOffer.setVisibility(View.INVISIBLE);
                }
            }

            // A failed discount request leaves the sheet in its initial state, and no countdown is
            // created.
            @Override
            protected void onFailure(int errCode, String error) {
                super.onFailure(errCode, error);
            }
        });
        PrefsProxy.getStore().getBoolean("first_pay_agreement", false);
        // Both branches load a header image, so the discount response can arrive before or after
        // this without leaving the header empty.
        layoutBottom.setVisibility(View.VISIBLE);
        if (activity != null) {
            if (!ScreenUtils.isChannelAa()) {
                ImageLoader2.load(activity, header, R.drawable.premium_header);
            } else {
                ImageLoader2.load(activity, header, R.drawable.header_alt);
            }
        }
        // The underlined offer text opens the payment agreement page through openPaymentAgreement.
        // The checkbox next to it is the one PurchaseClick requires before buying.
        offer_text.setOnClickListener(view -> openPaymentAgreement(view));
        offer_text.setPaintFlags(offer_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //请求价格列表
        String[] preTips = {""};
        // The callback's parameters map to these views: bt_left becomes the purchase button, the
        // loading view becomes the benefit list, headerTitle the benefit title, headerOffer the
        // plan description, more the checkbox, headerBg the view hidden once prices load, and
        // layoutBottom the layout that shakes. preTips is filled with the server's title and later
        // read by onPremiumAction.
        HttpHelper.get("v2/premiums",
                new PQJChildPremiumCallback(priceBeans, bt_cancel, preTips, activity,
                        loading, tip, isShowOffer, headerTitle, mAdapter, headerOffer, recyclerView, target_user_id,
                        more, ishowlimit, headerBg, layoutBottom, billingHelper, dialog, l, preTip));
        // The window is sized after both requests have been issued; their responses arrive
        // asynchronously, so they land on the already-sized window.
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // Continue closes the sheet whether or not anything was bought. It is the only path in
        // this file that clears isPremiumDialogShowing.
        bt_continue.setOnClickListener(view -> onPremiumAction(preTips, target_user_id, l, listener, dialog, view));
        return dialog;
    }

    /**
     * A one-button information dialog showing the caller's title and subtitle. The done button
     * only dismisses and nothing is reported back.
     */
    public static void showInfoDialog(Activity activity, String title, String subTitle, boolean outSideCancel) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_info, false);
        dialog.setCanceledOnTouchOutside(outSideCancel);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView bt_done = dialog.findViewById(R.id.bt_done);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_subtitle = dialog.findViewById(R.id.tv_subtitle);
        tv_title.setText(title);
        tv_subtitle.setText(subTitle);
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Shared by the titled dialog: calls the listener first, so the dialog is still showing while
     * onRightBack runs.
     */
    private static void onConfirmClick(YUUSelected listener, AlertDialog dialog, View v) {
        if (listener != null) {
            listener.onRightBack();
        }
        dialog.dismiss();
    }

    private static void onDismissClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The right button of showCurrentDialog maps to onOptionTwo. The dialog closes before the
     * callback runs, so the callback may open another dialog at once.
     */
    private static void onPrimaryClick(AlertDialog dialog, JIDCurrent callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onOptionTwo();
        }
    }

    /**
     * The left button and the close icon both end up in onOptionOne, so callers cannot tell which
     * of the two was tapped.
     */
    private static void onSecondaryClick(AlertDialog dialog, JIDCurrent callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onOptionOne();
        }
    }

    private static void onCloseClick(AlertDialog dialog, JIDCurrent callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onOptionOne();
        }
    }

    /**
     * Used by showSelectionDialog: confirm calls back before dismissing, whereas onSelectionCancel
     * dismisses before calling onLeftBack.
     */
    private static void onSelectionConfirm(YUUSelected listener, AlertDialog dialog, View v) {
        if (listener != null) {
            listener.onRightBack();
        }
        dialog.dismiss();
    }

    private static void onSelectionCancel(AlertDialog dialog, YUUSelected listener, View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onLeftBack();
        }
    }

    /**
     * Opens the in-app web page at the route /main/web_activity, passing the agreement URL stored
     * in MMKV under payment_agreement_url, or a built-in default when none is stored.
     */
    private static void openPaymentAgreement(View view) {
        ARouter.getInstance()
                .build("/main/web_activity")
                .withString("url",
                        MmkvStorage.getInstance()
                                .getStringOrDefault("payment_agreement_url",
                                        "http://terms.example/user_terms/Payment%20Agreement.html"))
                .navigation();
    }

    /**
     * When the premiums response supplied a title and the sheet came from match/match_limit, that
     * title is passed to l.showLimit before closing. In every case the listener's onRightBack
     * runs, the premium flag is cleared and a RefreshEvent is posted before the dismiss.
     */
    private static void onPremiumAction(String[] preTips, String target_user_id, FFGTransformationActivity l,
            YUUSelected listener, AlertDialog dialog, View v) {
        if ((preTips != null && preTips.length > 0) && !TextUtils.isEmpty(preTips[0])) {
            if (target_user_id.equals("match/match_limit")) {
                l.showLimit(preTips[0]);
            }
        }
        if (listener != null) {
            listener.onRightBack();
        }
        AppConfig.isPremiumDialogShowing = false;
        EventBus.getDefault().post(new RefreshEvent());
        dialog.dismiss();
    }

    /**
     * Callback pair for showCurrentDialog; see its handlers for which view reports which option.
     */
    public static abstract class JIDCurrent {
        public abstract void onOptionOne();

        public abstract void onOptionTwo();
    }

    /**
     * Two-button callback used by most prompts here. Many dialogs only ever call onRightBack, so
     * onLeftBack can be left empty for those.
     */
    public static abstract class YUUSelected {
        public abstract void onRightBack();

        public abstract void onLeftBack();
    }

    /**
     * Payment hook for the premium sheet. PaidReply calls onPaySuccess after the server confirms
     * an order, and showLimit is only reached from onPremiumAction for the match limit source.
     */
    public static abstract class FFGTransformationActivity {
        public abstract void onPaySuccess();

        /**
         * Does nothing by default, so subclasses that never open the sheet from match/match_limit
         * need not override it.
         */
        public void showLimit(String validCount) {

        }
    }

    public static abstract class WTCConfigRelative {

    }

    /**
     * Recomputes the filter reset icon from the sliders. Age 18 to 45 with distance 10 counts as
     * the default and leaves an inactive icon with no click handler; any other slider value arms
     * the icon. Feature selections do not enter this test.
     */
    static void updateFilterState(final QXReceiverPortrait seekbar_age,
                                  final QXReceiverPortrait rSeekbar, final ImageView bt_close,
                                  final FeatureSelectAdapter adapter1, final FeatureSelectAdapter adapter2,
                                  final TextView count, final Activity activity,
                                  final ImageView my_filter_sm, final LinearLayout layout, final VWXThroughHorizontal l,
                                  final ImageView bt_level_vip, final DTBehaviorView nsv_layout_filter, final ImageView fv) {
        if (((int) seekbar_age.getLeftSeekBar().getProgress()) == 18
                && ((int) seekbar_age.getRightSeekBar().getProgress()) == 45
                && (((int) rSeekbar.getLeftSeekBar().getProgress()) == 10)) {
            bt_close.setImageResource(R.drawable.ic_filter_normal);
            bt_close.setOnClickListener(null);
        } else {
            bt_close.setImageResource(R.drawable.ic_filter_selected);
            // Tapping the armed icon always tells l.onFilterClicked first. VIP users, or any user
            // when AppSettings is unavailable, then get a full reset; others get the premium sheet
            // for match/filter.
            bt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    l.onFilterClicked();
                    // The reset puts back the defaults used by the test above: it clears both
                    // feature grids, restores the icons and count colour, detaches the popup and
                    // the icon's own handler, and sets the sliders to 18 to 45 and 10.
                    if (AppSettings.getInstance() == null
                            || AppSettings.getInstance().isVip()) {
                        bt_close.setImageResource(R.drawable.ic_filter_normal);
                        adapter1.clearSelections();
                        adapter2.clearSelections();
                        count.setTextColor(activity.getResources().getColor(R.color.filter_count_text));
                        my_filter_sm.setImageResource(R.drawable.ic_filter_normal);
                        layout.setOnClickListener(null);
                        seekbar_age.setProgress(18, 45);
                        rSeekbar.setProgress(10);
                        bt_close.setOnClickListener(null);
                        return;
                    }
                    // A second tap within the throttle window is dropped, so rapid taps do not
                    // stack several premium sheets.
                    if (ClickThrottle.isRepeatedTapShort()) {
                        return;
                    }
                    PQJChild.showPremiumDialog(activity,
                            "match/filter", 7,
                            new PQJChild.FFGTransformationActivity() {
                                @Override
                                public void onPaySuccess() {
                                    // After a payment the VIP lock views are hidden and scrolling
                                    // is turned on, so the sheet unlocks without being reopened.
                                    l.onPaySuccessRefresh();
                                    fv.setVisibility(View.GONE);
                                    bt_level_vip.setVisibility(View.GONE);
                                    nsv_layout_filter.setScrollingEnabled(true);
                                }
                            }, null, "");
                }
            });
        }
    }

    /**
     * Tells the server that a non-VIP user was shown the premium sheet from the filter. The
     * response is ignored apart from the base handling.
     */
    static void reportFilterVipToasted() {
        HttpHelper.post("v1/tumbsup_notifies/filter_vip_toasted", new QLEMore<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject object, String message) {
                super.onSuccess(object, message);
            }
        });
    }

    /** Another name pieces of this class use for reportFilterVipToasted. */
    static void onPremiumDialogShown() {
        reportFilterVipToasted();
    }

    /**
     * Callbacks from the filter sheet to its host. When the user saves, onFilterSaved is called
     * every time, and onFilterSubmitted follows only for VIP users; onFilterReset comes from the
     * back view, and onFilterClicked from the armed reset icon.
     */
    public static abstract class VWXThroughHorizontal {
        public abstract void onFilterClicked();

        public abstract void onFilterCancelled();

        public abstract void onFilterReset();

        public abstract void onPaySuccessRefresh();

        public abstract void onFilterLocked();

        /**
         * maxDistance is the distance slider's left value times 10, and features is the
         * comma-joined list built in the save handler.
         */
        public abstract void onFilterSubmitted(int minAge, int maxAge, int maxDistance, String features);

        public abstract void onFilterSaved(int minAge, int maxAge, int maxDistance, String features);

        /** Another name PQJChildStateUpdater uses for onFilterLocked. */
        public void resetFilters() {
            onFilterLocked();
        }

        /** Told when the server asks for a location check and the permission is missing; no-op by default. */
        public void onLocationRequired() {
        }
    }

    /**
     * Uses DialogFactory's default window size and, unlike most builders, allows closing by an
     * outside tap. Done calls back then dismisses; the left button dismisses then calls
     * onLeftBack.
     */
    public static AlertDialog showSelectionDialog(Activity activity, final YUUSelected selectedCallback) {
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_selection, false,
                true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView bt_msg = dialog.findViewById(R.id.bt_done);
        final TextView delete = dialog.findViewById(R.id.bt_left);
        bt_msg.setOnClickListener(view -> onSelectionConfirm(selectedCallback, dialog, view));
        delete.setOnClickListener(view -> onSelectionCancel(dialog, selectedCallback, view));
        return dialog;
    }

    /**
     * Builds the match filter sheet: an age range slider, a distance slider and two four-column
     * feature grids. Non-VIP users see lock views and cannot scroll the sheet, and every entry
     * point that needs VIP opens the premium sheet. The save icon reports the chosen values
     * through l.
     */
    public static AlertDialog showFilterDialog(Activity activity, ArrayList<FeatureTagBean> systemFeatures,
            ArrayList<FeatureTagBean> userFeatures, final VWXThroughHorizontal l) {

        final AlertDialog[] popw = {null};
        final Boolean[] isEdit = {true};
        AlertDialog dialog = DialogFactory.createDialog(activity, R.layout.dialog_filter, false);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        QXReceiverPortrait seekbar_age = dialog.findViewById(R.id.seekbar_age);
        QXReceiverPortrait rSeekbar = dialog.findViewById(R.id.seekbar_range);
        TextView range_title = dialog.findViewById(R.id.tv_age_range);
        ImageView back = dialog.findViewById(R.id.iv_filter_reset);
        TextView person_feature = dialog.findViewById(R.id.tv_range_value);
        DTBehaviorView nsv_layout_filter = dialog.findViewById(R.id.nsv_layout_filter);
        TextView clear = dialog.findViewById(R.id.tv_system_feature);
        RecyclerView rv = dialog.findViewById(R.id.rv_system_feature);
        TextView user_feature = dialog.findViewById(R.id.tv_user_feature);
        ImageView bt_close = dialog.findViewById(R.id.iv_filter_confirm);
        ImageView fv = dialog.findViewById(R.id.iv_filter_back);
        RecyclerView rv2 = dialog.findViewById(R.id.rv_user_feature);
        TextView count = dialog.findViewById(R.id.tv_feature_count);
        ImageView my_filter_sm = dialog.findViewById(R.id.iv_my_filter);
        LinearLayout layout = dialog.findViewById(R.id.layout_my_filter);
        ImageView bt_level_vip = dialog.findViewById(R.id.iv_level_vip);
        ImageView bt_body_vip = dialog.findViewById(R.id.iv_body_vip);
        // Both grids use four columns with equal spacing, with the spacing taken from the
        // feature_item_spacing dimension.
        rv2.setLayoutManager(new GridLayoutManager(activity, 4));
        rv2.addItemDecoration(new GridSpacingItemDecoration(4,
                activity.getResources().getDimensionPixelOffset(R.dimen.feature_item_spacing), false));
        rv.setLayoutManager(new GridLayoutManager(activity, 4));
        rv.addItemDecoration(new GridSpacingItemDecoration(4,
                activity.getResources().getDimensionPixelOffset(R.dimen.feature_item_spacing), false));
        // adapter1 holds the user features and adapter2 the system features. Each adapter receives
        // the title view of its own section.
        FeatureSelectAdapter adapter1 = new FeatureSelectAdapter(userFeatures, user_feature);
        FeatureSelectAdapter adapter2 = new FeatureSelectAdapter(systemFeatures, clear);
        // These labels use the sliders' progress before the defaults are applied further down; the
        // range-change listeners take over from then on.
        range_title.setText(((int) seekbar_age.getLeftSeekBar().getProgress()) + "-" + ((int) seekbar_age
                .getRightSeekBar().getProgress()));
        person_feature.setText(((int) rSeekbar.getLeftSeekBar().getProgress()) + "");

        // This lock state is recomputed in the show listener, so a user who becomes VIP between
        // builds still sees the correct state.
        if (AppSettings.getInstance() != null
                && AppSettings.getInstance().isVip()) {
            bt_level_vip.setVisibility(View.GONE);
            bt_body_vip.setVisibility(View.GONE);
            nsv_layout_filter.setScrollingEnabled(true);
        } else {
            bt_level_vip.setVisibility(View.VISIBLE);
            bt_body_vip.setVisibility(View.VISIBLE);
            nsv_layout_filter.setScrollingEnabled(false);
            final ImageView fv2 = bt_body_vip;
            final ImageView bt_level_vip2 = bt_level_vip;
            final DTBehaviorView nsv_layout_filter2 = nsv_layout_filter;

            bt_body_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isRepeatedTapShort()) {
                        return;
                    }
                    PQJChild.showPremiumDialog(activity,
                            "match/filter", 7,
                            new PQJChild.FFGTransformationActivity() {
                                @Override
                                public void onPaySuccess() {
                                    l.onPaySuccessRefresh();
                                    fv2.setVisibility(View.GONE);
                                    bt_level_vip2.setVisibility(View.GONE);
                                    nsv_layout_filter2.setScrollingEnabled(true);
                                }
                            }, null, "");
                    // The premium sheet is opened first and the server is told about the VIP
                    // prompt afterwards.
                    reportFilterVipToasted();
                }
            });
            bt_level_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isRepeatedTapShort()) {
                        return;
                    }
                    PQJChild.showPremiumDialog(activity,
                            "match/filter", 7,
                            new PQJChild.FFGTransformationActivity() {
                                @Override
                                public void onPaySuccess() {
                                    l.onPaySuccessRefresh();
                                    fv2.setVisibility(View.GONE);
                                    bt_level_vip2.setVisibility(View.GONE);
                                    nsv_layout_filter2.setScrollingEnabled(true);
                                }
                            }, null, "");
                    reportFilterVipToasted();
                }
            });
        }
        // A change in either grid updates the selected-feature count, which is the sum of both
        // grids. For example, 2 user and 1 system selections show "3". With no selection the count
        // hides and the summary view stops opening the popup.
        adapter1.setItemListener(new FeatureSelectAdapter.YORVWildTitle() {
            @Override
            public void onTitleChanged(TextView titleTv) {
                if (adapter1.getSelectedItems().size() > 0 || adapter2.getSelectedItems().size() > 0) {
                    count.setText((adapter1.getSelectedItems().size() + adapter2.getSelectedItems().size()) + "");
                    count.setVisibility(View.VISIBLE);
                    my_filter_sm.setImageResource(R.drawable.ic_filter_selected);
                    // The popup receives the system selections first and the user selections
                    // second, taken at the time of this change.
                    final ArrayList<FeatureTagBean> finalUserFeatures1 = adapter2.getSelectedItems();
                    final ArrayList<FeatureTagBean> finalUserFeatures2 = adapter1.getSelectedItems();
                    final Activity finalActivity1 = activity;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            XEPAutoIntro popup = new XEPAutoIntro(finalUserFeatures1,
                                    finalUserFeatures2, finalActivity1);
                            popup.showAsDropDown(layout, 0, 0);
                        }
                    });
                } else {
                    count.setTextColor(activity.getResources().getColor(R.color.filter_count_text));
                    count.setVisibility(View.GONE);
                    my_filter_sm.setImageResource(R.drawable.ic_filter_normal);
                    layout.setOnClickListener(null);
                }
                // Feature changes also re-run updateFilterState, although only the slider values
                // decide whether the reset icon is armed.
                updateFilterState(seekbar_age, rSeekbar,
                        back, adapter1, adapter2,
                        count, activity, my_filter_sm,
                        layout, l, bt_level_vip, nsv_layout_filter, bt_body_vip);
            }
        });
        rv2.setAdapter(adapter1);
        adapter2.setItemListener(new FeatureSelectAdapter.YORVWildTitle() {
            @Override
            public void onTitleChanged(TextView titleTv) {

                if (adapter1.getSelectedItems().size() > 0 || adapter2.getSelectedItems().size() > 0) {
                    count.setText((adapter1.getSelectedItems().size() + adapter2.getSelectedItems().size()) + "");
                    count.setVisibility(View.VISIBLE);
                    my_filter_sm.setImageResource(R.drawable.ic_filter_selected);
                    final ArrayList<FeatureTagBean> finalUserFeatures1 = adapter2.getSelectedItems();
                    final ArrayList<FeatureTagBean> finalUserFeatures2 = adapter1.getSelectedItems();
                    final Activity finalActivity1 = activity;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            XEPAutoIntro popup = new XEPAutoIntro(finalUserFeatures1,
                                    finalUserFeatures2, finalActivity1);
                            popup.showAsDropDown(layout, 0, 0);
                        }
                    });
                } else {
                    count.setTextColor(activity.getResources().getColor(R.color.filter_count_text));
                    count.setVisibility(View.GONE);
                    my_filter_sm.setImageResource(R.drawable.ic_filter_normal);
                    layout.setOnClickListener(null);
                }
                updateFilterState(seekbar_age, rSeekbar,
                        back, adapter1, adapter2,
                        count, activity, my_filter_sm,
                        layout, l, bt_level_vip, nsv_layout_filter, bt_body_vip);
            }
        });
        rv.setAdapter(adapter2);
        final TextView finalPerson_feature1 = person_feature;
        final TextView finalRange_title1 = range_title;
        final QXReceiverPortrait finalRSeekbar1 = rSeekbar;
        final QXReceiverPortrait finalSeekbar_age1 = seekbar_age;
        final ImageView finalBack1 = back;
        final Activity finalActivity2 = activity;
        final TextView finalCount1 = count;
        final ImageView finalMy_filter_sm1 = my_filter_sm;
        final LinearLayout finalLayout1 = layout;
        final FeatureSelectAdapter finalAdapter1 = adapter2;
        final ImageView finalBt_level_vip1 = bt_level_vip;
        final ImageView finalBt_body_vip = bt_body_vip;
        final DTBehaviorView finalNsv_layout_filter1 = nsv_layout_filter;
        final FeatureSelectAdapter finalUser_adapter = adapter1;

        // Only the left thumb of the distance slider is read; its value is shown as is and
        // multiplied by 10 only when saving.
        rSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(QXReceiverPortrait view, float leftValue, float rightValue, boolean isFromUser) {
                finalPerson_feature1.setText(((int) view.getLeftSeekBar().getProgress()) + "");
                updateFilterState(finalSeekbar_age1, finalRSeekbar1,
                        finalBack1, finalUser_adapter, finalAdapter1,
                        finalCount1, finalActivity2, finalMy_filter_sm1,
                        finalLayout1, l, finalBt_level_vip1, finalNsv_layout_filter1, finalBt_body_vip);
            }

            @Override
            public void onStartTrackingTouch(QXReceiverPortrait view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(QXReceiverPortrait view, boolean isLeft) {

            }
        });
        seekbar_age.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(QXReceiverPortrait view, float leftValue, float rightValue, boolean isFromUser) {
                // The top of the age range reads "45+", so 45 stands for 45 and above. A range of
                // 18 to 45 shows "18-45+".
                view.getLeftSeekBar().setIndicatorText(((int) leftValue) + "");
                view.getRightSeekBar().setIndicatorText(((int) rightValue) == 45 ? (((int) rightValue) + "+") : (((int) rightValue) + ""));
                finalRange_title1.setText(((int) leftValue) + "-" + (rightValue == 45.0F ? (((int) rightValue) + "+") : (((int) rightValue))
                        + ""));
                updateFilterState(finalSeekbar_age1, finalRSeekbar1,
                        finalBack1, finalUser_adapter, finalAdapter1,
                        finalCount1, finalActivity2, finalMy_filter_sm1,
                        finalLayout1, l, finalBt_level_vip1, finalNsv_layout_filter1, finalBt_body_vip);
            }

            @Override
            public void onStartTrackingTouch(QXReceiverPortrait view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(QXReceiverPortrait view, boolean isLeft) {

            }
        });
        // The listeners are attached before these defaults are set, so any range callback the
        // sliders fire here already updates the labels and the reset icon.
        seekbar_age.setProgress(18, 45);
        rSeekbar.setProgress(10);

        final ImageView finalBt_body_vip1 = bt_body_vip;
        final DTBehaviorView finalNsv_layout_filter = nsv_layout_filter;
        // The back view reports onFilterReset and closes without saving anything.
        fv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l.onFilterReset();
                dialog.dismiss();
            }
        });

        final FeatureSelectAdapter finalUser_adapter1 = adapter1;
        // Builds the feature string from the system grid first, then the user grid, and maps
        // "Curvy" to "Big Booty". For example, system [Curvy, Tall] and user [Shy] give "Big
        // Booty,Tall,Shy".
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selected features joined by commas, "Curvy" is sent as "Big Booty"
                StringBuffer featureSb = new StringBuffer();
                if (finalUser_adapter1 != null && finalAdapter1 != null) {
                    for (int i = 0; i < finalAdapter1.getSelectedItems().size(); i++) {
                        if (finalAdapter1.getSelectedItems().get(i).getFeatureName().equals("Curvy")) {
                            featureSb.append("Big Booty,");
                        } else {
                            featureSb.append(finalAdapter1.getSelectedItems().get(i).getFeatureName() + ",");
                        }
                    }
                    for (int j = 0; j < finalUser_adapter1.getSelectedItems().size(); j++) {
                        if (finalUser_adapter1.getSelectedItems().get(j).getFeatureName().equals("Curvy")) {
                            featureSb.append("Big Booty,");
                        } else {
                            featureSb.append(finalUser_adapter1.getSelectedItems().get(j).getFeatureName() + ",");
                        }
                    }
                    if (finalAdapter1.getSelectedItems().size() > 0 || finalUser_adapter1.getSelectedItems().size() > 0) {
                        // The trailing comma left by the loop is removed only when something was
                        // appended; with no selections the string stays empty.
                        featureSb.deleteCharAt(featureSb.length() - 1);
                    }
                }
                // The values are saved for every user. Age is sent as the two thumb values, and
                // distance 10 goes out as 100.
                l.onFilterSaved((int) finalSeekbar_age1.getLeftSeekBar().getProgress(),
                        (int) finalSeekbar_age1.getRightSeekBar().getProgress(), ((int) finalRSeekbar1.getLeftSeekBar().getProgress()) *
                                10, featureSb.toString()
                );
                // Only VIP users, or any user when AppSettings is unavailable, close the sheet and
                // submit the filter; everyone else stays on it and gets the premium sheet.
                if (AppSettings.getInstance() == null
                        || AppSettings.getInstance().isVip()) {

                    dialog.dismiss();
                    l.onFilterSubmitted((int) finalSeekbar_age1.getLeftSeekBar().getProgress(),
                            (int) finalSeekbar_age1.getRightSeekBar().getProgress(), ((int) finalRSeekbar1.getLeftSeekBar().getProgress()) *
                                    10, featureSb.toString()
                    );

                } else {
                    if (ClickThrottle.isRepeatedTapShort()) {
                        return;
                    }

                    PQJChild.showPremiumDialog(activity,
                            "match/filter", 7,
                            new PQJChild.FFGTransformationActivity() {
                                @Override
                                public void onPaySuccess() {
                                    l.onPaySuccessRefresh();
                                    finalBt_level_vip1.setVisibility(View.GONE);
                                    finalBt_body_vip1.setVisibility(View.GONE);
                                    finalNsv_layout_filter.setScrollingEnabled(true);
                                }
                            }, null, "");
                    reportFilterVipToasted();
                }
            }
        });

        final ImageView finalBt_level_vip2 = bt_level_vip;
        final DTBehaviorView finalNsv_layout_filter2 = nsv_layout_filter;
        // Re-checks VIP status each time the sheet is shown and rebinds the lock views. The
        // handlers bound here open the premium sheet but do not report to filter_vip_toasted.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (AppSettings.getInstance() != null
                        && AppSettings.getInstance().isVip()) {
                    finalBt_level_vip2.setVisibility(View.GONE);
                    finalBt_body_vip1.setVisibility(View.GONE);
                    finalNsv_layout_filter2.setScrollingEnabled(true);
                } else {
                    finalBt_level_vip2.setVisibility(View.VISIBLE);
                    finalBt_body_vip1.setVisibility(View.VISIBLE);
                    finalNsv_layout_filter2.setScrollingEnabled(false);
                    finalBt_body_vip1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickThrottle.isRepeatedTapShort()) {
                                return;
                            }
                            PQJChild.showPremiumDialog(activity,
                                    "match/filter", 7,
                                    new PQJChild.FFGTransformationActivity() {
                                        @Override
                                        public void onPaySuccess() {
                                            l.onPaySuccessRefresh();
                                            finalBt_body_vip1.setVisibility(View.GONE);
                                            finalBt_level_vip2.setVisibility(View.GONE);
                                            finalNsv_layout_filter2.setScrollingEnabled(true);
                                        }
                                    }, null, "");
                        }
                    });
                    finalBt_level_vip2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickThrottle.isRepeatedTapShort()) {
                                return;
                            }
                            PQJChild.showPremiumDialog(activity,
                                    "match/filter", 7,
                                    new PQJChild.FFGTransformationActivity() {
                                        @Override
                                        public void onPaySuccess() {
                                            l.onPaySuccessRefresh();
                                            finalBt_body_vip1.setVisibility(View.GONE);
                                            finalBt_level_vip2.setVisibility(View.GONE);
                                            finalNsv_layout_filter2.setScrollingEnabled(true);
                                        }
                                    }, null, "");
                        }
                    });
                }
            }
        });
        isEdit[0] = false;
        return dialog;

    }

    /**
     * Handles the v2/premiums response for showPremiumDialog. It fills the benefit list and the
     * price adapter, and it subscribes the purchase chain. Its fields are the sheet's views and
     * shared holders, and the later purchase classes reach them through their outer or parent
     * links.
     */
    static class PQJChildPremiumCallback extends QLEMore<JSONObject> {
        /**
         * The product details found by the billing query. onProductDetails sets it before
         * launching the purchase, and PayFailedReply passes it to the discount dialog.
         */
        ProductDetails purchase;
    /**
     * The same array as priceBeans in showPremiumDialog, so the countdown completion can read the
     * parsed products.
     */
    final PremiumProductsBean[] beanHolder;
    /**
     * This is the sheet's bt_left view. Its throttled clicks start a purchase, and
     * PayFailedDialogClick retries a purchase by calling performClick on it.
     */
    final TextView purchaseButton;
    final String[] titleHolder;
    final Activity activity;
    final CBlueView benefitsView;
    final int layoutMode;
    /**
     * The offer flag written by the discount response; it is read only once, when the prices
     * arrive.
     */
    final boolean[] offerFlag;
    final TextView benefitsTitle;
    /**
     * The same array as mAdapter. It is null until the first response, and every later response
     * replaces the adapter in it.
     */
    final PricePlanAdapter[] adapterHolder;
    final TextView descriptionView;
    final RecyclerView recyclerView;
    final String eventPrefix;
    final ImageView toggleButton;
    /**
     * The checkbox state that must be true before PurchaseClick queries billing; toggleSelected
     * flips it.
     */
    final boolean[] toggleState;
    final ImageView loadingIcon;
    /**
     * The bottom layout of the sheet, shaken when a purchase is tried with the checkbox unchecked.
     */
    final LinearLayout animatedLayout;
    final BillingHelper billingHelper;
    final AlertDialog dialog;
        final PQJChild.FFGTransformationActivity paymentListener;
        final String sourceTag;

    /**
     * Flips states[0] and swaps the checkbox icon to match. The state starts as false, so the
     * first tap checks it.
     */
    private static void toggleSelected(boolean[] states, ImageView iv, View view) {
                        if (!states[0]) {
                            iv.setImageResource(R.drawable.checkbox_checked);
                            states[0] = true;
                        } else {
                            states[0] = false;
                            iv.setImageResource(R.drawable.checkbox_unchecked);
                        }
                    }

    @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                beanHolder[0] = JsonParser.parseObject(data, PremiumProductsBean.class);

                // A positive VIP expiry marks an existing or past member, and the button reads
                // "Renew". Only new buyers get the server title copied into titleHolder, and only
                // when it is not empty.
                if (beanHolder[0].getUser().getVip_expired_at() > 0) {
                    purchaseButton.setText("Renew");
                } else {
                    purchaseButton.setText("Purchase now");
                    if (!TextUtils.isEmpty(beanHolder[0].getTitle())) {
                        titleHolder[0] = beanHolder[0].getTitle();
                    }
                }

                // Each premium description becomes one row of logo, title and description. The
                // list is shown only while the activity is alive, in the layout mode the caller
                // passed as tip.
                List<CBlueView.RSOperationItem> operationItems = new ArrayList<>();
                List<PremiumDescriptionBean> premiumDescriptionsBeans = beanHolder[0].getPremium_descriptions();

                for (int i = 0; i < premiumDescriptionsBeans.size(); i++) {
                    operationItems.add(new CBlueView.RSOperationItem(premiumDescriptionsBeans.get(i).getLogo(), premiumDescriptionsBeans.get(i).getTitle(), premiumDescriptionsBeans.get(i).getDescription()));
                }
                if (ScreenUtils.isActivityAlive(activity)) {
                    benefitsView.setItems(operationItems, layoutMode);
                    benefitsView.refresh();
                }

                // With the offer flag set the title announces the special offer; otherwise it
                // counts the benefits, for example "Enjoy 6 premium benefits" for six
                // descriptions.
                if (offerFlag[0]) {
                    benefitsTitle.setText("Get special offer of premium in");
                } else {
                    benefitsTitle.setText("Enjoy " + premiumDescriptionsBeans.size() + " premium benefits");
                }
                // This runs only when an earlier response already created an adapter, and it shows
                // the plan description from that old adapter's selection before the adapter is
                // replaced.
                if (adapterHolder != null && adapterHolder[0] != null) {
                    descriptionView.setText(adapterHolder[0].getSelectedItem().getDescription());
                }
                adapterHolder[0] = new PricePlanAdapter(recyclerView, false, new PricePlanAdapter.SelectionListener() {
                    @Override
                    public void onSelectionChanged() {
                        // Each plan change posts an event named prefix + "/vip/" + category, for
                        // example "match/filter/vip/<category>", and shows the newly selected
                        // plan's description.
                        HttpHelper.post("v1/events", new QLEMore(), "event_name", eventPrefix + "/vip/" + adapterHolder[0].getSelectedItem().getCategory(), "ts", System.currentTimeMillis());
                        descriptionView.setText(adapterHolder[0].getSelectedItem().getDescription());
                    }
                });

                // Discounted offer products replace the regular list only when is_discounted is
                // true; null counts as not discounted.
                if (beanHolder[0].getIs_discounted() != null && beanHolder[0].getIs_discounted()) {
                    adapterHolder[0].setData(beanHolder[0].getOffer_premium_products());
                } else {
                    adapterHolder[0].setData(beanHolder[0].getPremium_products());
                }
                // The hidden view and the throttled click chain are set up only after prices
                // exist, so PurchaseClick can always read a selected plan from the adapter.
                toggleButton.setOnClickListener((view) -> toggleSelected(toggleState, toggleButton, view));
                loadingIcon.setVisibility(View.GONE);
                // Purchase button clicks go through this chain to PurchaseClick.
                RxView.clicks(purchaseButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new PurchaseClick(this));
            }

        /**
         * Arguments are kept as given. The arrays are shared with showPremiumDialog, so writes on
         * either side are seen by the other.
         */
        PQJChildPremiumCallback(PremiumProductsBean[] beans, TextView purchaseBtn, String[] titleRef, Activity act, CBlueView benefits, int layoutMode, boolean[] refresh, TextView benefitsTitle, PricePlanAdapter[] adapterRef, TextView descView, RecyclerView rv, String eventPrefix, ImageView toggleSwitch, boolean[] switchState, ImageView loadingFrame, LinearLayout animLayout, BillingHelper helper, AlertDialog dlg, PQJChild.FFGTransformationActivity activity, String tag) {
            super();
            this.beanHolder = beans;
            this.purchaseButton = purchaseBtn;
            this.titleHolder = titleRef;
            this.activity = act;
            this.benefitsView = benefits;
            this.layoutMode = layoutMode;
            this.offerFlag = refresh;
            this.benefitsTitle = benefitsTitle;
            this.adapterHolder = adapterRef;
            this.descriptionView = descView;
            this.recyclerView = rv;
            this.eventPrefix = eventPrefix;
            this.toggleButton = toggleSwitch;
            this.toggleState = switchState;
            this.loadingIcon = loadingFrame;
            this.animatedLayout = animLayout;
            this.billingHelper = helper;
            this.dialog = dlg;
            this.paymentListener = activity;
            this.sourceTag = tag;
        }
    }

    /**
     * Runs for each purchase click that passes the one-second throttle. It checks the checkbox,
     * shows a blocking progress dialog, and asks billing for the selected plan's subscription
     * details.
     */
    static class PurchaseClick implements Consumer<Unit> {
        final PQJChildPremiumCallback outer;
    @Override
        public void accept(Unit unitResult) throws Throwable {
        // Without the checked box, no progress dialog is shown and billing is not called; the
        // shake is the only feedback.
        if (!outer.toggleState[0]) {
            Animation animation = AnimationUtils.loadAnimation(outer.activity, R.anim.shake);
            outer.animatedLayout.startAnimation(animation);
            return;
        }

        if (ScreenUtils.isActivityAlive(outer.activity)) {
            DialogManager.showUncancelable(outer.activity);
        }

        // The query uses the subs product type and the product_id of the plan currently selected;
        // PurchaseBillingCallback receives the result.
        outer.billingHelper.queryProductDetails(new PurchaseBillingCallback(this), "subs", outer.adapterHolder[0].getSelectedItem().getProduct_id());
    }

        PurchaseClick(PQJChildPremiumCallback outer) {
            this.outer = outer;
        }
    }

    /**
     * Billing callback for a single purchase attempt. onProductDetails launches the purchase flow,
     * and onPurchasesUpdated reports the result to the server, whose replies are handled by
     * PayFailedReply or PaidReply.
     */
    static class PurchaseBillingCallback implements BillingCallback {
        final PurchaseClick consumer;
    @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchasesData) {
            BillingCallback.super.onPurchasesUpdated(billingResult, purchasesData);
            // Any code other than OK is reported to v2/orders/pay_failed with the code in the
            // reason text, but only when PurchaseManager holds an order id.
            if (billingResult.getResponseCode() != 0) {
                if (!TextUtils.isEmpty(PurchaseManager.getInstance().getOrderId())) {
                    HttpHelper.post("v2/orders/pay_failed", new PayFailedReply(this), "order_id", PurchaseManager.getInstance().getOrderId(), "purchase_token", "", "reason", "pull up the payment after:" + billingResult.getResponseCode());
                }
            }

            // Codes other than OK (0) and USER_CANCELED (1) count as real failures: they are
            // tracked, the support email dialog is shown, and handling stops. A user cancel is
            // reported above but shows no popup and falls through.
            if (!(billingResult.getResponseCode() == 1 || billingResult.getResponseCode() == 0)) {
                EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "pay_failed_popup_show");

                AppDialogKtHelperKt.showSupportEmailDialog(consumer.outer.activity, new PayFailedDialogClick(this));


                // For SERVICE_DISCONNECTED (-1) the billing connection is opened again, but only
                // while the activity is alive.
                if (billingResult.getResponseCode() == -1) {
                    if (!ScreenUtils.isActivityAlive(consumer.outer.activity)) {
                        return;
                    }
                    PurchaseManager.getInstance().connect(consumer.outer.activity, null);
                }

                return;
            }
            // A null or empty purchase list ends here. Otherwise the token of the last purchase in
            // the list is sent as paid, with the progress dialog shown again.
            if (purchasesData != null) {
                if (purchasesData.size() == 0) {
                    return;
                }
                if (ScreenUtils.isActivityAlive(consumer.outer.activity)) {
                    DialogManager.showUncancelable(consumer.outer.activity);
                }

                HttpHelper.post("v2/orders/paid", new PaidReply(this), "order_id", PurchaseManager.getInstance().getOrderId(), "purchase_token", purchasesData.get(purchasesData.size() - 1).getPurchaseToken(), "reason", "");

            }

        }

        /**
         * Only the first product returned is used. Its details are stored in outer.purchase so
         * that a later discount dialog can use the same product.
         */
        @Override
        public void onProductDetails(List<ProductDetails> productDetailsList) {
            BillingCallback.super.onProductDetails(productDetailsList);
            if (productDetailsList != null && productDetailsList.size() > 0) {
                consumer.outer.purchase = productDetailsList.get(0);
                PQJChildPremiumCallback outer = consumer.outer;
                // The purchase is launched with an event name built like the plan-change event,
                // the source tag, and the selected plan's discount flag and offer id.
                outer.billingHelper.launchPurchase(this, outer.activity, outer.purchase, 0, outer.eventPrefix + "/vip/" + outer.adapterHolder[0].getSelectedItem().getCategory(), outer.sourceTag, outer.adapterHolder[0].getSelectedItem().getIs_discounted(), outer.adapterHolder[0].getSelectedItem().getOffer_id());
            } else {
                // With no products, a toast is posted to the UI thread while the activity is
                // alive, and the progress dialog opened by PurchaseClick is closed in any case.
                if (ScreenUtils.isActivityAlive(consumer.outer.activity)) {
                    consumer.outer.activity.runOnUiThread(new NoProductsToast(this));
                }

                DialogManager.dismiss();
            }
        }

        PurchaseBillingCallback(PurchaseClick consumer) {
            this.consumer = consumer;
        }
    }

    /**
     * Handles the server's answer to a failed payment. When the server offers a discount, it
     * closes the premium sheet and opens a discount dialog for the same product.
     */
    @Instrumented
    static class PayFailedReply extends QLEMore<JSONObject> {
        final PurchaseBillingCallback parent;
    @Override
                protected void onSuccess(JSONObject data, String msg) {

                    // The reply is parsed with Gson through New Relic's instrumentation wrapper,
                    // not with the JSON parser used elsewhere in this file.
                    ZFDProcessFallBean zFDProcessFallBean = GsonInstrumentation.fromJson(new Gson(), data.toJSONString(), ZFDProcessFallBean.class);
                    // Without pop_discount nothing happens, and the premium sheet stays open.
                    if (zFDProcessFallBean.getPop_discount()) {
                        PrefsProxy.getStore().putObject("premium_time", zFDProcessFallBean.getResidue_time());

                        EventBus.getDefault().post(new PremiumStateEvent(true));
                        // The sheet is closed and the paying flag cleared before the activity
                        // check, so this happens even when the discount dialog cannot be shown.
                        if (parent.consumer.outer.dialog != null) {
                            AppConfig.isPaying = false;
                            EventBus.getDefault().post(new RefreshEvent());
                            parent.consumer.outer.dialog.dismiss();
                        }
                        if (!ScreenUtils.isActivityAlive(parent.consumer.outer.activity)) {
                            return;
                        }

                        // The channel check picks between the two discount dialogs. Both get the
                        // source prefix + "/vip_discount", for example
                        // "match/filter/vip_discount", and the stored product.
                        if (!ScreenUtils.isChannelAa()) {
                            new PremiumDiscountDialog(parent.consumer.outer.eventPrefix + "/vip_discount", parent.consumer.outer.activity, parent.consumer.outer.purchase).show();
                        } else {
                            new RSSingle(parent.consumer.outer.eventPrefix + "/vip_discount", parent.consumer.outer.activity, parent.consumer.outer.purchase).show();
                        }

                    }
                }

                /**
                 * A failure of the report is ignored, so the sheet stays as the payment left it.
                 */
                @Override
                protected void onFailure(int code, String message) {

                }

        PayFailedReply(PurchaseBillingCallback parent) {
            this.parent = parent;
        }
    }

    /**
     * Handles the support email dialog after a failed payment. Confirm retries through the
     * purchase button, and abandon is only tracked.
     */
    static class PayFailedDialogClick extends DialogClickBack {
        final PurchaseBillingCallback parent;
    @Override
                        public void onConfirm() {
                            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_popup_tia");
                            // performClick goes through the same throttled click chain, so the
                            // checkbox check and the billing query run again.
                            parent.consumer.outer.purchaseButton.performClick();
                        }

                        @Override
                        public void onAbandon() {
                            EventTracker.Tracker.trackEvent(WMInject.getInstance().getThinkingAnalytics(), "click_popup_abandon");
                        }

        PayFailedDialogClick(PurchaseBillingCallback parent) {
            this.parent = parent;
        }
    }

    /**
     * Handles the server's answer to v2/orders/paid. Every outcome clears the paying flag and
     * posts a RefreshEvent, but only success marks the user as VIP and calls onPaySuccess.
     */
    static class PaidReply extends QLEMore {
        final PurchaseBillingCallback parent;
    /**
     * On a transport error only the progress dialog is closed; the premium sheet stays open.
     */
    @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppConfig.isPaying = false;
                    EventBus.getDefault().post(new RefreshEvent());
                    DialogManager.dismiss();
                }

                /**
                 * A server-side failure closes both the progress dialog and the premium sheet,
                 * without marking VIP.
                 */
                @Override
                protected void onFailure(int code, String message) {
                    AppConfig.isPaying = false;
                    EventBus.getDefault().post(new RefreshEvent());
                    if (parent.consumer.outer.dialog != null) {
                        parent.consumer.outer.dialog.dismiss();
                    }
                    DialogManager.dismiss();
                }

                @Override
                protected void onSuccess(Object data, String msg) {
                    DialogManager.dismiss();
                    // Setting first_pay_agreement changes the header heights the premium sheet
                    // chooses the next time it is built.
                    PrefsProxy.getStore().putBoolean2("first_pay_agreement", true);
                    AppConfig.isPaying = false;
                    EventBus.getDefault().post(new RefreshEvent());
                    // VIP is written to the local settings before the success event and the
                    // callback, so listeners that check isVip already see true.
                    AppSettings.getInstance().put("vip", true);
                    EventBus.getDefault().post(new PaymentSuccessEvent());
                    if (parent.consumer.outer.dialog != null) {
                        parent.consumer.outer.dialog.dismiss();
                    }
                    if (parent.consumer.outer.paymentListener != null) {
                        parent.consumer.outer.paymentListener.onPaySuccess();
                    }
                }

        PaidReply(PurchaseBillingCallback parent) {
            this.parent = parent;
        }
    }

    /**
     * Shown when the billing query returns no product for the selected plan. It runs on the UI
     * thread because the billing callback can arrive on another thread.
     */
    static class NoProductsToast implements Runnable {
        final PurchaseBillingCallback parent;
    NoProductsToast(PurchaseBillingCallback parent) {
        this.parent = parent;
    }
    @Override
                            public void run() {
                                new ImageToast(parent.consumer.outer.activity, "No related products found", 2).show();
                            }
    }
}
