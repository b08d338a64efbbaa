/*
 * LinearLayoutManager that keeps its RecyclerView from scrolling. Both flags start false and
 * nothing in the class sets them, so canScrollHorizontally and canScrollVertically return false.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SAbleStubs extends LinearLayoutManager {
    private boolean verticalScrollEnabled = false;
    private boolean horizontalScrollEnabled = false;

    /**
     * Attribute-based constructor, so the orientation and the other settings come from the XML
     * attributes and styles.
     */
    public SAbleStubs(Context context, AttributeSet attrs, int defStyle, int i) {
        super(context, attrs, defStyle, i);
    }

    /**
     * Scrolling in a direction would need both the flag and the parent class's answer for its
     * orientation.
     */
    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
