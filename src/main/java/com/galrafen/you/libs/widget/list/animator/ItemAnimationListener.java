package com.galrafen.you.libs.widget.list.animator;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * ViewPropertyAnimatorListener whose callbacks do nothing; item animators override the ones they
 * need.
 */
public class ItemAnimationListener implements ViewPropertyAnimatorListener {

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
