/*
 * WebView that remembers whether its latest over-scroll was clamped vertically, so callers can
 * tell when the page hit a vertical scroll limit.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Custom WebView that records the last clampedY state from over-scrolling.
 */
public class ScrollStateWebView extends WebView {

    /**
     * Overwritten on every onOverScrolled call, so it reflects only the most recent event.
     */
    private boolean clampedY = false;

    public ScrollStateWebView(Context context) {
        this(context, null);
    }

    public ScrollStateWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollStateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        this.clampedY = clampedY;
    }

    public boolean isClampedY() {
        return clampedY;
    }

    /**
     * True only at scroll position 0; unlike isClampedY it needs no over-scroll to have happened.
     */
    public boolean isAtTop() {
        return getScrollY() == 0;
    }
}
