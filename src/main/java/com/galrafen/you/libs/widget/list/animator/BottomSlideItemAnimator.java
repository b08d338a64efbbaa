/*
 * Animates item adds and removes vertically, measured against the bottom edge of the list.
 * preAnimateAddImpl measures the item and shifts it down so that its top sits at the list's bottom
 * edge. animateAddImpl then slides it back to translation 0 while running alpha to 1.
 * animateRemoveImpl measures again, slides the item down by the same gap and fades it out. Each
 * holder stays in the base class's add or remove list until its end callback resets the view and
 * reports it finished.
 */
package com.galrafen.you.libs.widget.list.animator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 开始进入页面动画
 */
public class BottomSlideItemAnimator extends BaseListItemAnimator {


    /**
     * Shared by all holders. Each preAnimateAddImpl and animateRemoveImpl overwrites them for its
     * own holder before use.
     */
    private float itemTop;
    private float bottomGap;

    /**
     * Example: a list height of 1000 and a decorated top of 300 give a gap of 700, so shifting the
     * item by 700 puts its top exactly at the list's bottom edge.
     */
    private void recordOffsets(RecyclerView.ViewHolder holder) {
        itemTop = recyclerView.getLayoutManager().getDecoratedTop(holder.itemView);
        bottomGap = recyclerView.getHeight() - itemTop;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // The gap is measured again for this holder because the fields may still hold another
        // holder's values.
        recordOffsets(holder);
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        removeAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0).translationY(bottomGap)
                .setListener(new ItemAnimationListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The animator returned for a view is reused by later animations of that
                        // view, so this listener is cleared first; alpha and translation are then
                        // restored so a recycled view shows normally.
                        animation.setListener(null);
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationY(view, 0);
                        dispatchRemoveFinished(holder);
                        // The holder leaves the tracked list only after its finish has been
                        // dispatched, and before the overall check runs.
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
                        // A cancelled add leaves the view at rest, fully opaque and in place,
                        // instead of partway through the slide.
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
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationY(view, 0);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        recordOffsets(holder);
        ViewCompat.setTranslationY(holder.itemView, bottomGap);
    }
}
