/*
 * Draws one rounded bar per adapter page and follows a ViewPager. setViewPager moves the page
 * listener from the old pager to the new one. The listener stores the selected page and asks for a
 * redraw, and onDraw reads the adapter count each time it paints.
 */
package com.galrafen.you.libs.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator for a photo pager: one bar per page side by side, the current page's bar
 * opaque and the others faint.
 */
public class UMSure extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public UMSure(Context context) {
        super(context);
    }

    public UMSure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null detaches from the current pager; with no adapter, onDraw then draws nothing.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        current = pager == null ? 0 : pager.getCurrentItem();
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // A single page or none needs no indicator.
        if (count <= 1) {
            return;
        }
        // The gap between bars equals the view height. With width 100, height 4 and 3 pages, each
        // bar is (100 − 4·2) / 3 ≈ 30.7 px wide, and bar i starts at i·34.7.
        float gap = getHeight();
        float barWidth = (getWidth() - gap * (count - 1)) / count;
        // Half the height as the corner radius rounds each bar's ends fully.
        float radius = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.argb(90, 255, 255, 255));
            float left = i * (barWidth + gap);
            canvas.drawRoundRect(left, 0, left + barWidth, getHeight(), radius, radius, paint);
        }
    }
}
