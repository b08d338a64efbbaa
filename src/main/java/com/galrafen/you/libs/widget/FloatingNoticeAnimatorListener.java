/*
 * Completes the countdown-driven slide-out started by FloatingNotice.startSlideAnimation: when the
 * animation ends, it removes the notice view from its window manager, stops the countdown and
 * clears the shared view references.
 */
package com.galrafen.you.libs.widget;

import android.animation.Animator;
import android.app.Activity;

import app.util2.ScreenUtils;

class FloatingNoticeAnimatorListener implements Animator.AnimatorListener {
    final Activity activity;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removal needs an attached view and a live activity. Slot 0 is cleared below even when
        // removal was skipped, which marks the notice as gone.
        if (FloatingNotice.windowManagers[0] != null && FloatingNotice.noticeView != null && ScreenUtils.isActivityAlive(this.activity) && FloatingNotice.noticeView.isAttachedToWindow()) {
            FloatingNotice.windowManagers[0].removeViewImmediate(FloatingNotice.noticeView);
        }
        FloatingNotice.windowManagers[0] = null;
        if (FloatingNotice.refreshSubscription != null) {
            FloatingNotice.refreshSubscription.dispose();
        }
        FloatingNotice.clearState();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    FloatingNoticeAnimatorListener(Activity activity) {
        this.activity = activity;
    }
}
