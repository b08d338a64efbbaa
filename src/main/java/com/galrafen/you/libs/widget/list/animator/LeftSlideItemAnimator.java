/*
 * Slides added items in from the left edge and removed items out to the left, fading as they move.
 * preAnimateAddImpl moves the view left by one layout-manager width. animateAddImpl then runs it
 * to translation 0 and alpha 1 after the given delay. animateRemoveImpl runs the reverse, and its
 * end callback resets the view and reports the holder finished.
 */
package com.galrafen.you.libs.widget.list.animator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 开始进入页面动画
 */
public class LeftSlideItemAnimator extends BaseListItemAnimator {

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        removeAnimations.add(holder);
        // With a layout width of 1080 the item travels to -1080, fully past the left edge, while
        // alpha falls to 0.
        animation.setDuration(getRemoveDuration()).alpha(0).translationX(-recyclerView.getLayoutManager().getWidth())
                .setListener(new ItemAnimationListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The listener is dropped first because the view's animator is reused,
                        // then the view is restored so it can be recycled at rest.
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
                        // A cancelled add snaps the view back to its resting place and full
                        // opacity.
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
                        ViewCompat.setTranslationX(view, 0);
                        ViewCompat.setAlpha(view, 1);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Sets only the starting offset; animateAddImpl slides from whatever offset this leaves.
        ViewCompat.setTranslationX(holder.itemView, -recyclerView.getLayoutManager().getWidth());
    }
}
