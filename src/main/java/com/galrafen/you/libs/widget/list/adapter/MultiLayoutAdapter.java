/*
 * Chooses each item's layout by its view type. addItemType fills the view-type-to-layout map,
 * onCreateDataViewHolder inflates from it, and convertData forwards each bind to bindItem along
 * with the view type at that position.
 */
package com.galrafen.you.libs.widget.list.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

public abstract class MultiLayoutAdapter<T, K extends BaseViewHolder> extends BaseListAdapter<T, K> {

    // 根据ViewType取对应的布局资源
    private int viewTypeAt(int layoutRes) {
        // Returns the layout registered for the given view type; a type never passed to
        // addItemType yields null, and unboxing it throws.
        return viewTypeMap.get(layoutRes).intValue();
    }


    private SparseArray<Integer> viewTypeMap = new SparseArray<>();

    /** Maps a view type to the item layout that its holders inflate. */
    protected void addItemType(int viewType, int layoutRes) {
        viewTypeMap.put(viewType, layoutRes);
    }

    @Override
    protected void convertData(K holder, T item, int position, boolean payload) {
        bindItem(holder, item, getDataViewType(position), position, payload);
    }

    protected abstract void bindItem(K holder, T item, int viewType, int position, boolean payload);

    @Override
    protected K onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewTypeAt(viewType));
    }

    protected MultiLayoutAdapter() {
        // The base is given a null RecyclerView and 0, and layouts are resolved per view type in
        // onCreateDataViewHolder.
        super((RecyclerView) null, 0);
    }
}
