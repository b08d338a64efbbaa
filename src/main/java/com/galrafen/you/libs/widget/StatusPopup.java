/*
 * Shows a status card as a window overlay at the top of an activity. The card slides down into
 * view and, once a timer finishes, slides back up and is removed. show inflates the layout, adds
 * it through the activity's WindowManager and starts a timer whose completion calls slideOut.
 * update changes the image and step icons of the card already shown and restarts that timer. A tap
 * posts two EventBus events and removes the card at once. The static fields hold the current
 * card's views, window manager and timer, and cleanup drops the view references once the card is
 * gone.
 */
package com.galrafen.you.libs.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import org.greenrobot.eventbus.EventBus;

import event.DismissEvent;
import event.WlmClickEvent;

import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import com.flipped.gobump.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * All state is static, so only one popup exists at a time. A second show first removes the earlier
 * popup and stops its timer, then replaces every field.
 */
public class StatusPopup {
    /**
     * Subscription of the current auto-dismiss timer. It is disposed before a new timer starts and
     * when the card is removed, so a replaced card's timer does not keep running.
     */
    static Disposable disposable;
    /**
     * Name from the latest show. update overwrites it only once it already holds a non-null value.
     */
    static String displayName;
    /**
     * These views are found in show's inflated layout. update writes to them without null checks,
     * so show must have run first, and cleanup does not clear them.
     */
    @SuppressLint("StaticFieldLeak")
    static ImageView doneIcon;


    @SuppressLint("StaticFieldLeak")
    static ImageView iconFirst;
    @SuppressLint("StaticFieldLeak")
    static ImageView iconSecond;
    @SuppressLint("StaticFieldLeak")
    static ImageView iconThird;
    @SuppressLint("StaticFieldLeak")
    static View loadingView;
    /**
     * Inflated root view added to the window manager; each removal path checks it for null first.
     */
    @SuppressLint("StaticFieldLeak")
    static View rootView;
    @SuppressLint("StaticFieldLeak")
    static CardView cardView;
    /**
     * One-element holder for the WindowManager the card was added to. The slot is set to null
     * after removeViewImmediate, and every removal path checks the slot first, so a view already
     * removed is not removed again.
     */
    static WindowManager[] windowManagers;
    @SuppressLint("StaticFieldLeak")
    static ShapeImageView userDetailView;


    /**
     * Moves the card up by a full screen height over 500 ms. Only when the animation ends is the
     * view removed (if the activity is alive and the view still attached), the timer disposed and
     * the references cleared.
     */
    private static void slideOut(Activity activity) {
        if (cardView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(cardView, "translationY", 0f, -ScreenUtils.getScreenHeight());
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    if (windowManagers[0] != null && rootView != null && ScreenUtils.isActivityAlive(activity) && rootView.isAttachedToWindow()) {
                        windowManagers[0].removeViewImmediate(rootView);
                        windowManagers[0] = null;
                    }
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    cleanup();
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
            // If the activity is gone the animator is never started, so its end listener never
            // runs and none of the removal or cleanup above happens.
            if (ScreenUtils.isActivityAlive(activity)) {
                animator.start();
            }
        }
    }

    /**
     * Drops only the root, card and image views; the icon fields, displayName, windowManagers and
     * disposable keep their values until the next show replaces them.
     */
    private static void clearReferences() {
        rootView = null;
        cardView = null;
        userDetailView = null;
    }

    /**
     * Replaces any card already showing with a new one built from the activity's context. url must
     * not be null, since its backslashes are stripped with replaceAll before the image is loaded.
     */
    public static void show(Activity activity, String url, String name, boolean isDone) {


        displayName = name;

        if (disposable != null) {
            disposable.dispose();
        }
        // The old view must be removed before rootView is reassigned below; afterwards it could no
        // longer be reached through the static fields.
        if (windowManagers != null && windowManagers[0] != null && rootView != null && rootView.isAttachedToWindow()) {
            windowManagers[0].removeViewImmediate(rootView);
            windowManagers[0] = null;
        }

        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(activity).inflate(R.layout.status_popup, null);
        rootView = inflate;
        windowManagers = new WindowManager[]{(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)};
        WindowManager[] windowManagerArr = windowManagers;
        // getSystemService may return null. In that case nothing is added and no timer starts,
        // although rootView already points at the newly inflated view.
        if (windowManagerArr[0] != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.TOP;
            // Not touch-modal and not focusable, so touches outside the card and key input still
            // reach the activity beneath it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.popup_width);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.popup_height);
            cardView = inflate.findViewById(R.id.card_view);
            iconFirst = inflate.findViewById(R.id.icon_first);
            iconSecond = inflate.findViewById(R.id.icon_second);
            iconThird = inflate.findViewById(R.id.icon_third);
            doneIcon = inflate.findViewById(R.id.done_icon);
            loadingView = inflate.findViewById(R.id.loading_view);
            // Both branches hide the done icon and show the loading view. isDone only picks the
            // step icons: the first two done and the third active, or all three pending.
            if (isDone) {
                doneIcon.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);

                iconFirst.setImageResource(R.drawable.ic_first_done);
                iconSecond.setImageResource(R.drawable.ic_second_done);
                iconThird.setImageResource(R.drawable.ic_third_active);
            } else {
                doneIcon.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);

                iconFirst.setImageResource(R.drawable.ic_first_pending);
                iconSecond.setImageResource(R.drawable.ic_second_pending);
                iconThird.setImageResource(R.drawable.ic_third_pending);
            }

            // A tap posts a WlmClickEvent and then a DismissEvent on the default EventBus. It then
            // removes the window at once, without the slide-out animation, and stops the timer.
            cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EventBus.getDefault().post(new WlmClickEvent());
                    EventBus.getDefault().post(new DismissEvent());
                    if (windowManagers != null && windowManagers[0] != null && rootView != null && ScreenUtils.isActivityAlive(activity)) {
                        windowManagers[0].removeViewImmediate(rootView);
                        windowManagers[0] = null;
                    }
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    cleanup();
                }
            });

            userDetailView = inflate.findViewById(R.id.user_image);
            // Strips every backslash from the URL, e.g. a\/b.png becomes a/b.png.
            String imgUrl = url.replaceAll("\\\\", "");
            ImageLoader.loadBlurredUrl(userDetailView, imgUrl);
            // Starts one screen height above its resting place and drops to 0 over one second. The
            // overshoot interpolator with tension 0.5 carries it slightly past that place before
            // it settles.
            ObjectAnimator animator = ObjectAnimator.ofFloat(cardView, "translationY", -ScreenUtils.getScreenHeight(), 0f);
            animator.setInterpolator(new OvershootInterpolator(0.50f));
            animator.setDuration(1000);
            animator.start();

            WindowManager[] windowManagerArr2 = windowManagers;
            windowManagerArr2[0].addView(rootView, layoutParams);

            // slide the popup out once the countdown has finished
            disposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .ignoreElements().observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                        // intervalRange(0, 7, 0, 1, SECONDS) emits 0 through 6, the first at once
                        // and then one each second. Completion, and so this slide-out, comes about
                        // six seconds after the subscription.
                        slideOut(activity);
                    }).subscribe();
        }
    }

    /**
     * Refreshes the card created by show without rebuilding or re-adding it. The activity is
     * needed only for the slide-out the restarted timer will trigger.
     */
    public static void update(Activity activity, String url, String name, boolean isDone) {

        if (displayName != null) {
            displayName = name;
        }

        if (userDetailView != null) {
            ImageLoader.loadBlurredUrl(userDetailView, url.replaceAll("\\\\", ""));
        }

        // Done shows the done icon, hides the loading view and marks all three steps done.
        // Otherwise the card goes back to loading with every step pending.
        if (isDone) {
            doneIcon.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            iconFirst.setImageResource(R.drawable.ic_first_done);
            iconSecond.setImageResource(R.drawable.ic_second_done);
            iconThird.setImageResource(R.drawable.ic_third_done);
        } else {
            iconFirst.setImageResource(R.drawable.ic_first_pending);
            doneIcon.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            iconSecond.setImageResource(R.drawable.ic_second_pending);
            iconThird.setImageResource(R.drawable.ic_third_pending);
        }

        // disposable is never reset to null after cleanup. So once show has started a timer, each
        // later update disposes it and starts a new seven-tick count from zero, pushing the
        // slide-out about six seconds past this call.
        if (disposable != null) {
            disposable.dispose();
            disposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                        // The tick values pass through unused here; only completion, after the
                        // seventh tick, triggers the slide-out.
                        slideOut(activity);
                    }).subscribe();
        }

    }

    /**
     * Runs after the card has left the window, from the tap handler and at the end of the
     * slide-out, and delegates to clearReferences.
     */
    static void cleanup() {
        clearReferences();
    }
}
