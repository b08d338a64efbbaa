package com.galrafen.you.libs.widget.list.animator;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator for adds and removes. Subclasses run one holder's animation in animateAddImpl /
 * animateRemoveImpl, keep the holder in addAnimations / removeAnimations while it runs, and call
 * dispatchFinishedWhenDone when it ends. Moves and changes are applied at once, without animation.
 */
public abstract class BaseListItemAnimator extends SimpleItemAnimator {

    /** The list the animated items belong to; taken from the first holder handed in. */
    protected RecyclerView recyclerView;

    protected final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();

    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder, long delay);

    /** Puts an added item at its start position before its animation runs. */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    private void attach(RecyclerView.ViewHolder holder) {
        ViewParent parent = holder.itemView.getParent();
        if (parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
    }

    private static void resetView(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        attach(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        attach(holder);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        resetView(holder.itemView);
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        if (oldHolder != null) {
            resetView(oldHolder.itemView);
            dispatchChangeFinished(oldHolder, true);
        }
        if (newHolder != null && newHolder != oldHolder) {
            resetView(newHolder.itemView);
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !pendingRemovals.isEmpty();
        boolean additions = !pendingAdditions.isEmpty();
        if (!removals && !additions) {
            return;
        }
        List<RecyclerView.ViewHolder> removed = new ArrayList<>(pendingRemovals);
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : removed) {
            animateRemoveImpl(holder);
        }
        List<RecyclerView.ViewHolder> added = new ArrayList<>(pendingAdditions);
        pendingAdditions.clear();
        // Additions wait for the removals, then follow one another by a quarter of the add duration.
        long start = removals ? getRemoveDuration() : 0;
        for (int i = 0; i < added.size(); i++) {
            animateAddImpl(added.get(i), start + i * getAddDuration() / 4);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        if (pendingRemovals.remove(holder)) {
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        // A cancelled animation normally ends through its listener; finish any holder still listed.
        if (removeAnimations.remove(holder)) {
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (addAnimations.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removeAnimations)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(addAnimations)) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty()
                || !removeAnimations.isEmpty() || !addAnimations.isEmpty();
    }

    /** Tells the list all animations are over once none is pending or running. */
    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
