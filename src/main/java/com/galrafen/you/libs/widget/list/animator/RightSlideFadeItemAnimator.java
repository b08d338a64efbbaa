/*
 * Slides added items in from the right edge, while removed items only fade out in place.
 * preAnimateAddImpl shifts the view right by the layout width, and animateAddImpl brings it back
 * to 0 with alpha 1 after the given delay. animateRemoveImpl animates alpha to 0 with no
 * translation. The end callbacks restore the view and report each holder finished to the base
 * animator.
 */
package com.galrafen.you.libs.widget.list.animator;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

// 从右侧滑入，删除时淡出
public class RightSlideFadeItemAnimator extends BaseListItemAnimator {

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        removeAnimations.add(holder);
        // No translation is animated, so the removed item fades where it stands and its end
        // callback only has to restore alpha.
        animation
                .setDuration(getRemoveDuration())
                .alpha(0)
                .setListener(new ItemAnimationListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        view.setAlpha(1f);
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
                        // A cancelled add is put straight back at rest, in place and fully opaque.
                        view.setTranslationX(0);
                        view.setAlpha(1);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        // Completion is dispatched before the view is restored here; both happen
                        // before the holder leaves addAnimations.
                        dispatchAddFinished(holder);
                        view.setTranslationX(0);
                        view.setAlpha(1f);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Example: a width of 1080 places the item 1080 pixels right of its slot, just past the
        // right edge, until the add animation slides it back.
        ViewCompat.setTranslationX(holder.itemView, recyclerView.getLayoutManager().getWidth());
    }
}
