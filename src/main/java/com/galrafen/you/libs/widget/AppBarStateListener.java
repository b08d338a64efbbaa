package com.galrafen.you.libs.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns AppBarLayout offsets into expanded / collapsed / in-between states. onStateChanged runs
 * when the state changes; onOffsetUpdate runs on every offset with whether the bar is collapsed.
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
        onOffsetUpdate(verticalOffset, state == State.COLLAPSED);
    }

    public void onOffsetUpdate(int offset, boolean collapsed) {
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
}
