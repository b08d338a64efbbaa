/*
 * Slides added items in from the right edge and removed items out to the right, fading them as
 * they move. preAnimateAddImpl moves the view right by one layout-manager width. animateAddImpl
 * then runs it to translation 0 and alpha 1 after the given delay. animateRemoveImpl runs the
 * reverse, and its end callbacks restore alpha and translation before the base class is told the
 * holder is done.
 */
package com.galrafen.you.libs.widget.list.animator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

/***
 * 开始进入页面动画
 */
public class RightSlideItemAnimator extends BaseListItemAnimator {

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        removeAnimations.add(holder);
        animation
                .setDuration(getRemoveDuration())
                .alpha(0)
                .translationX(recyclerView.getLayoutManager().getWidth())
                .setListener(new ItemAnimationListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The listener is cleared first because the view's animator is reused by
                        // later animations; the view is then reset for recycling.
                        animation.setListener(null);
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationX(view, 0);
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder, long delay) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        // animate
        addAnimations.add(holder);
        animation.translationX(0).alpha(1).setStartDelay(delay).setDuration(getAddDuration())
                .setListener(new ItemAnimationListener() {
                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled add resets the view to its resting place and full opacity.
                        ViewCompat.setTranslationX(view, 0);
                        ViewCompat.setAlpha(view, 1);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        // Completion is dispatched before the view is reset; both happen before
                        // the holder is removed from addAnimations.
                        dispatchAddFinished(holder);
                        ViewCompat.setTranslationX(view, 0);
                        ViewCompat.setAlpha(view, 1);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Only the start offset is set here; animateAddImpl slides the view from it back to 0.
        ViewCompat.setTranslationX(holder.itemView, recyclerView.getLayoutManager().getWidth());
    }
}
