/*
 * Shows a short-lived banner for a push-style message on top of an activity's window, and removes
 * it on a tap or after a countdown. showNotice inflates the layout, binds the title, subtitle,
 * badge and avatar, slides the card down, adds it to the activity's WindowManager and starts an
 * RxJava countdown. When the countdown completes it runs startSlideAnimation, and
 * FloatingNoticeAnimatorListener then removes the view and resets the shared fields. updateNotice
 * rebinds the views already held in the static fields and restarts the countdown, so its view
 * updates only take effect between showNotice and dismissal. A tap on the card posts
 * NoticeClickEvent, and the allow button logs click_notice_allow and posts NoticeAllowEvent
 * through EventBus.
 */
package com.galrafen.you.libs.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galrafen.you.libs.base.WMInject;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

import event.NoticeAllowEvent;
import event.NoticeClickEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.util2.EventTracker;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Action;

import io.reactivex.rxjava3.core.Observable;

import com.flipped.gobump.R;

/**
 * Floating notice added straight to the activity's WindowManager. All state is static, so only one
 * notice is tracked; calling showNotice again first removes the earlier one and stops its timer.
 */
public class FloatingNotice {
    /**
     * Handle of the running countdown. clearState disposes of it but never sets it to null, so
     * after a notice is gone it still holds a disposed, non-null value.
     */
    static Disposable refreshSubscription;
    /**
     * Root of the inflated notice, set by showNotice and nulled by clearState; every removal path
     * checks it before calling removeViewImmediate.
     */
    static View noticeView;
    static CardView cardView;
    static YHAUserdetailRotateView avatarView;
    static TextView titleView;
    static TextView subtitleView;
    static ImageView badgeView;
    static ImageView closeButton;
    /**
     * Slide-in animator from showNotice; clearState does not reset it.
     */
    static ObjectAnimator animator;
    /**
     * Id sent with NoticeClickEvent when the card is tapped; it is read at tap time, so a value
     * changed by updateNotice is the one posted.
     */
    static String noticeTarget;
    /**
     * One-slot array, so the click handler and the animator listeners can clear the manager after
     * they remove the view. showNotice replaces the whole array on each call, and every removal
     * path sets slot 0 to null to mark the notice as gone.
     */
    static WindowManager[] windowManagers;

    /**
     * Drops the references to the inflated views so that later updateNotice calls skip their view
     * updates; refreshSubscription, animator, noticeTarget and windowManagers keep their values.
     */
    static void clearState() {
        noticeView = null;
        cardView = null;
        titleView = null;
        subtitleView = null;
        avatarView = null;
        badgeView = null;
        closeButton = null;
    }

    /**
     * The countdown emits seven ticks one second apart, starting at once, and completes on the
     * last tick, so the slide-out begins about six seconds after the notice appears.
     * ignoreElements drops the ticks, so only completion matters.
     */
    public static void showNotice(final Activity activity, boolean badge, String title, String targetId, String avatarUrl, String subtitle) {
        if (refreshSubscription != null) {
            refreshSubscription.dispose();
        }
        // The previous banner is removed without animation, and only while it is still attached;
        // removeViewImmediate detaches it synchronously, before the new one is inflated.
        if (windowManagers != null && windowManagers[0] != null && noticeView != null && noticeView.isAttachedToWindow()) {
            windowManagers[0].removeViewImmediate(noticeView);
            windowManagers[0] = null;
        }
        noticeTarget = targetId;
        // Inflated with a null parent, so the view takes the WindowManager params built below
        // rather than any layout params from the layout root.
        noticeView = LayoutInflater.from(activity).inflate(R.layout.layout_floating_notice, null);
        // The listeners read the static field when they fire, so they act on the array of the
        // newest notice.
        WindowManager[] wmArr = new WindowManager[]{(WindowManager) activity.getSystemService(activity.WINDOW_SERVICE)};
        windowManagers = wmArr;
        if (wmArr[0] != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP;
            // NOT_FOCUSABLE keeps key input with the activity, and NOT_TOUCH_MODAL lets touches
            // outside the banner reach the windows behind it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            // Width and height come from dimension resources, converted to pixels and truncated to
            // int.
            params.width = (int) activity.getResources().getDimension(R.dimen.notice_width);
            params.height = (int) activity.getResources().getDimension(R.dimen.notice_height);
            cardView = noticeView.findViewById(R.id.notice_card);
            // A tap on the card posts the current noticeTarget, removes the banner at once without
            // the slide-out, stops the countdown and clears the view references.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new NoticeClickEvent(noticeTarget));
                    // When the activity is no longer alive, removal is skipped, but the countdown
                    // is still stopped and the state still cleared.
                    if (windowManagers[0] != null && noticeView != null && ScreenUtils.isActivityAlive(activity)) {
                        windowManagers[0].removeViewImmediate(noticeView);
                        windowManagers[0] = null;
                    }
                    if (refreshSubscription != null) {
                        refreshSubscription.dispose();
                    }
                    clearState();
                }
            });
            avatarView = noticeView.findViewById(R.id.notice_avatar);
            titleView = noticeView.findViewById(R.id.notice_title);
            subtitleView = noticeView.findViewById(R.id.notice_subtitle);
            badgeView = noticeView.findViewById(R.id.notice_badge);
            closeButton = noticeView.findViewById(R.id.notice_allow_button);
            badgeView.setVisibility(badge ? View.VISIBLE : View.GONE);
            // The title is followed by ", ", so a title X shows as "X, ".
            titleView.setText(title + ", ");
            subtitleView.setText(subtitle);
            // When the URL is null or empty, the avatar keeps its layout default.
            if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadImage(avatarView, avatarUrl);
            }
            // Captures this call's targetId rather than noticeTarget, so a later change to
            // noticeTarget does not reach this listener; updateNotice installs a new listener
            // instead.
            closeButton.setOnClickListener(v -> onPushClick(targetId, v));
            // The card starts one full screen height above its resting place and settles at 0 over
            // 1000 ms, with a slight overshoot (tension 0.5); the animation is started before
            // addView.
            animator = ObjectAnimator.ofFloat(cardView, "translationY", -ScreenUtils.getScreenHeight(), 0f);
            animator.setInterpolator(new OvershootInterpolator(0.5f));
            animator.setDuration(1000);
            animator.start();
            wmArr[0].addView(noticeView, params);
            // Logs notice_show on every show; updateNotice logs the same event.
            EventTracker.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(), "notice_show", "notice_source", "FlashChat Push", "notice_type", "在线Push");
            // slide the notice out once the 7-second countdown completes
            refreshSubscription = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .ignoreElements()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> startSlideAnimation(activity))
                    .subscribe();
        }
    }

    /**
     * Rebinds an existing notice in place. Each view is touched only if its reference is set, so
     * after clearState the view updates are skipped, and the allow button gets a new listener that
     * carries the new targetId.
     */
    public static void updateNotice(Activity activity, boolean showBadge, String title, String targetId, String avatarUrl, String content) {
        EventTracker.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(), "notice_show", "notice_source", "FlashChat Push", "notice_type", "在线Push");
        // clearState never nulls noticeTarget, so once any notice has been shown, this line
        // replaces it.
        if (noticeTarget != null) {
            noticeTarget = targetId;
        }
        if (avatarView != null && avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(avatarView, avatarUrl);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onPushAllowClick(targetId, v));
        }
        if (badgeView != null) {
            badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
        if (titleView != null) {
            titleView.setText(title + ", ");
        }
        if (subtitleView != null) {
            subtitleView.setText(content);
        }
        // restart the countdown only while a notice is being shown
        if (refreshSubscription != null) {
            // Disposing of the old countdown first keeps two slide-outs from racing. clearState
            // leaves refreshSubscription non-null, so this branch also runs after the notice is
            // gone; its completion then finds cardView null and does nothing.
            refreshSubscription.dispose();
            // Same timing as in showNotice: completion comes about six seconds after this call, so
            // the display time restarts from now.
            refreshSubscription = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (cardView != null) {
                                // Slides the card up by a full screen height in 500 ms. The
                                // listener below matches FloatingNoticeAnimatorListener, except
                                // that it clears the manager slot only when it removed the view.
                                final ObjectAnimator animator = ObjectAnimator.ofFloat(cardView, "translationY", 0f, -ScreenUtils.getScreenHeight());
                                animator.setDuration(500);
                                animator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (windowManagers[0] != null && noticeView != null && ScreenUtils.isActivityAlive(activity) && noticeView.isAttachedToWindow()) {
                                            windowManagers[0].removeViewImmediate(noticeView);
                                            windowManagers[0] = null;
                                        }
                                        if (refreshSubscription != null) {
                                            refreshSubscription.dispose();
                                        }
                                        clearState();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });

                                // When the activity is gone, the animator is never started, so
                                // onAnimationEnd never runs and the static fields stay set.
                                if (ScreenUtils.isActivityAlive(activity)) {
                                    animator.start();
                                }
                            }
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Slide-out used by the countdown that showNotice starts. Cleanup happens in
     * FloatingNoticeAnimatorListener.
     */
    private static void startSlideAnimation(Activity activity) throws Throwable {
        // Does nothing when cardView is null, as after a card tap has cleared the state; when the
        // activity is not alive, the animator is not started and its listener never cleans up.
        if (cardView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(cardView, "translationY", 0f, -ScreenUtils.getScreenHeight());
            animator.setDuration(500);
            animator.addListener(new FloatingNoticeAnimatorListener(activity));
            if (ScreenUtils.isActivityAlive(activity)) {
                animator.start();
            }
        }
    }

    /**
     * Allow-button handler installed by showNotice: it logs click_notice_allow and posts
     * NoticeAllowEvent with the id given at show time, while the banner stays up.
     */
    private static void onPushClick(String targetId, View view) {
        EventTracker.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(), "click_notice_allow", "notice_source", "FlashChat Push", "notice_type", "在线Push");
        EventBus.getDefault().post(new NoticeAllowEvent(targetId));
    }

    /**
     * Same behaviour as onPushClick; this one is installed by updateNotice with the updated id.
     */
    private static void onPushAllowClick(String targetId, View view) {
        EventTracker.INSTANCE.track(WMInject.getInstance().getThinkingAnalytics(), "click_notice_allow", "notice_source", "FlashChat Push", "notice_type", "在线Push");
        EventBus.getDefault().post(new NoticeAllowEvent(targetId));
    }
}
