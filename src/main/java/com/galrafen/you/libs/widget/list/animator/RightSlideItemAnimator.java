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
                .f(getRemoveDuration())
                .a(0)
                .m(recyclerView.getLayoutManager().getWidth())
                .h(new ItemAnimationListener() {
                    @Override
                    public void c(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void b(View view) {
                        animation.h(null);
                        ViewCompat.v0(view, 1);
                        ViewCompat.U0(view, recyclerView.getLayoutManager().getWidth());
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
                        // Here dispatchAddFinished runs before the view values are reset to 0 and
                        // 1, unlike in the other slide animators.
                        dispatchAddFinished(holder);
                        ViewCompat.U0(view, 0);
                        ViewCompat.v0(view, 1);
                        // Leaving addAnimations before dispatchFinishedWhenDone keeps that call
                        // from counting this finished add.
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).l();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Starts at the same +width offset that removals end at, and animateAddImpl then brings it
        // to 0.
        ViewCompat.U0(holder.itemView, recyclerView.getLayoutManager().getWidth());
    }
}
