package com.galrafen.you.libs.widget;

import android.animation.Animator;
import android.app.Activity;

import app.util2.ScreenUtils;

/**
 * Cleanup after the slide-out started by the showNotice countdown.
 */
class FloatingNoticeAnimatorListener implements Animator.AnimatorListener {
    final Activity activity;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (RCTextbgSkia.windowManagers[0] != null && RCTextbgSkia.noticeView != null && ScreenUtils.isActivityAlive(this.activity) && RCTextbgSkia.noticeView.isAttachedToWindow()) {
            RCTextbgSkia.windowManagers[0].removeViewImmediate(RCTextbgSkia.noticeView);
        }
        // Unlike the other cleanup paths, this one clears the slot even when the view was not
        // removed. A later card click will then skip the removal.
        RCTextbgSkia.windowManagers[0] = null;
        if (RCTextbgSkia.refreshSubscription != null) {
            RCTextbgSkia.refreshSubscription.dispose();
        }
        RCTextbgSkia.clearState();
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
