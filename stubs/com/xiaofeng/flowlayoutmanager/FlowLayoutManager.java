// Stand-in for xiaofeng FlowLayoutManager (com.xiaofeng.flowlayoutmanager): lays the items out
// left to right, wrapping to a new line when the width (or the per-line item limit) is used up.
package com.xiaofeng.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int maxItemsPerLine = Integer.MAX_VALUE;
    private boolean autoMeasure = true;

    public FlowLayoutManager maxItemsPerLine(int count) {
        this.maxItemsPerLine = count;
        return this;
    }

    @Override
    public void setAutoMeasureEnabled(boolean enabled) {
        this.autoMeasure = enabled;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasure;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * This stub never scrolls, as it overrides none of the scroll methods, and places every item
     * from the top padding on each pass, unlike the library's manager, which scrolls vertically.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int inLine = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            if (inLine > 0 && (x + w > getPaddingLeft() + width || inLine >= maxItemsPerLine)) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
                inLine = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
            inLine++;
        }
    }
}
