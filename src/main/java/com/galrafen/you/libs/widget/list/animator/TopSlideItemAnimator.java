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
     * Shared by all holders and rewritten before every add and every remove.
     */
    float bottomOffset;

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Recomputed here so removal uses this holder's bottom, not a value left by an earlier
        // add.
        recordBottom(holder);
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        removeAnimations.add(holder);
        // Moving up by the decorated bottom, e.g. bottom 400 gives -400, puts the item's bottom
        // edge at the list's top edge.
        animation.f(getRemoveDuration()).a(0).n(-bottomOffset)
                .h(new ItemAnimationListener() {
                    @Override
                    public void c(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void b(View view) {
                        animation.h(null);
                        ViewCompat.v0(view, 1);
                        ViewCompat.V0(view, -bottomOffset);
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).l();
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder, long delay) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        // animate
        addAnimations.add(holder);
        animation.n(0).a(1).j(delay).f(getAddDuration())
                .h(new ItemAnimationListener() {
                    @Override
                    public void a(View view) {
                        ViewCompat.v0(view, 1);
                        ViewCompat.V0(view, 0);
                    }

                    @Override
                    public void c(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void b(View view) {
                        animation.h(null);
                        ViewCompat.V0(view, 0);
                        ViewCompat.v0(view, 1);
                        dispatchAddFinished(holder);
                        // Leaving addAnimations before dispatchFinishedWhenDone lets that call
                        // treat this add as finished.
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).l();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        recordBottom(holder);
        // Enters from the same -bottomOffset position that removals end at, and animateAddImpl
        // then brings it back to 0.
        ViewCompat.V0(holder.itemView, -bottomOffset);
    }

    private void recordBottom(RecyclerView.ViewHolder holder) {
        bottomOffset = recyclerView.getLayoutManager().getDecoratedBottom(holder.itemView);
    }
}
