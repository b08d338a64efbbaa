/*
 * Nested scroll container whose scrolling is switched by setScrollingEnabled. Both touch hooks
 * test the flag first, so the superclass sees no events while scrolling is disabled.
 */
package com.galrafen.you.libs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll container of the filter panel whose scrolling can be switched off; the views inside
 * still get their touches.
 */
public class DTBehaviorView extends NestedScrollView {
    private boolean scrollingEnabled = true;

    public DTBehaviorView(Context context) {
        super(context);
    }

    public DTBehaviorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super means a disabled container never steals a drag, so
        // child views keep the whole gesture.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the event is left unconsumed and goes back up to the parent.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
