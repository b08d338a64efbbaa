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
        // The target is minus the layout width, e.g. -1080 for a 1080 px wide list, which puts the
        // item fully past the left edge.
        animation.f(getRemoveDuration()).a(0).m(-recyclerView.getLayoutManager().getWidth())
                .h(new ItemAnimationListener() {
                    @Override
                    public void c(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void b(View view) {
                        animation.h(null);
                        ViewCompat.v0(view, 1);
                        ViewCompat.U0(view, -recyclerView.getLayoutManager().getWidth());
                        dispatchRemoveFinished(holder);
                        // Leaving removeAnimations before dispatchFinishedWhenDone keeps that call
                        // from counting this finished item.
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).l();
    }

    /**
     * Added items run from the offset set in preAnimateAddImpl back to 0, after the given delay.
     */
    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder, long delay) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        // animate
        addAnimations.add(holder);
        animation.m(0).a(1).j(delay).f(getAddDuration())
                .h(new ItemAnimationListener() {
                    @Override
                    public void a(View view) {
                        ViewCompat.U0(view, 0);
                        ViewCompat.v0(view, 1);
                    }

                    @Override
                    public void c(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void b(View view) {
                        animation.h(null);
                        ViewCompat.U0(view, 0);
                        ViewCompat.v0(view, 1);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).l();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Uses the same -width value as removal, so items enter from where removed ones leave.
        ViewCompat.U0(holder.itemView, -recyclerView.getLayoutManager().getWidth());
    }
}
