package com.galrafen.you.libs.widget.list.holder;

import com.galrafen.you.libs.widget.list.adapter.HandlerMultiLayoutAdapter;

/**
 * Binds one data item of a HandlerMultiLayoutAdapter. The adapter creates one handler per item
 * (through the constructor that takes the adapter) and keeps it while the item is listed.
 */
public abstract class ItemHandler<T, K extends BaseViewHolder> {
    protected final HandlerMultiLayoutAdapter<T, K> adapter;
    protected boolean scrolling;

    public ItemHandler(HandlerMultiLayoutAdapter<T, K> adapter) {
        this.adapter = adapter;
    }

    public abstract void convert(K holder, T item, int position, boolean payload);

    /** The list started or stopped scrolling. */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
