/*
 * Animates item adds as a drop from above the list's top edge and removes as a rise back above it,
 * fading as the items move. recordBottom stores the item's decorated bottom. preAnimateAddImpl
 * uses it to lift the item fully above the top edge, and animateAddImpl then slides it to 0 with
 * alpha 1. animateRemoveImpl measures again and slides the item up by the same amount while fading
 * it out.
 */
package com.galrafen.you.libs.widget.list.animator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 进入动画，从上往下
 */
public class TopSlideItemAnimator extends BaseListItemAnimator {
    /**
     * Shared by all holders; recordBottom overwrites it just before each use.
     */
    float bottomOffset;

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // The bottom is measured for this holder because the field may hold another holder's
        // value.
        recordBottom(holder);
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        removeAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0).translationY(-bottomOffset)
                .setListener(new ItemAnimationListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The view's animator is reused, so the listener is cleared before the
                        // view is restored for recycling.
                        animation.setListener(null);
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationY(view, 0);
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
        animation.translationY(0).alpha(1).setStartDelay(delay).setDuration(getAddDuration())
                .setListener(new ItemAnimationListener() {
                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled add is put back at rest, in place and fully opaque.
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationY(view, 0);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        ViewCompat.setTranslationY(view, 0);
                        ViewCompat.setAlpha(view, 1);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        recordBottom(holder);
        // The negative shift lifts the item by its own bottom coordinate, so none of it shows
        // inside the list until it slides down.
        ViewCompat.setTranslationY(holder.itemView, -bottomOffset);
    }

    private void recordBottom(RecyclerView.ViewHolder holder) {
        // Example: a decorated bottom of 400 gives a shift of -400, which moves the item's bottom
        // edge up to the list's top edge.
        bottomOffset = recyclerView.getLayoutManager().getDecoratedBottom(holder.itemView);
    }
}
