/*
 * Lays out adapter positions as headers, then either the data rows or one empty row, then footers,
 * and encodes each kind in the view type. Headers count down from -1000, footers from -2000, the
 * empty row is -3000, and data rows use getDataViewType. onCreateViewHolder decodes the type to
 * pick the stored header or footer view, the empty view, or a data holder. onBindViewHolder
 * recomputes the type and sends data rows, with the header offset removed, to convertData. Every
 * change method calls notifyDataSetChanged, so the whole list rebinds.
 */
package com.galrafen.you.libs.widget.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.widget.list.empty.TextEmptyView;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that all use one item layout. Subclasses bind an
 * item in convertData.
 */
public abstract class BaseListAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected final Context mContext;
    protected final RecyclerView mRecyclerView;
    protected final List<T> mData = new ArrayList<>();
    private final int layoutResId;
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int TYPE_EMPTY = -3000;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private TextEmptyView emptyView;
    /** Whether the list is scrolling (set by setScrolling). */
    protected boolean isScrolling;

    public BaseListAdapter(RecyclerView recyclerView, int layoutResId) {
        this.mRecyclerView = recyclerView;
        this.mContext = recyclerView != null ? recyclerView.getContext() : null;
        this.layoutResId = layoutResId;
    }

    protected abstract void convertData(K holder, T data, int position, boolean isLastItem);

    public int getDataItemCount() {
        return mData.size();
    }

    /** Replaces the items; null clears them. */
    public void setData(List<T> dataList) {
        mData.clear();
        if (dataList != null) {
            mData.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        // Returns the adapter's own list, not a copy; edits made through it reach the screen only
        // after a notify call.
        return mData;
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(List<T> dataList) {
        if (dataList != null) {
            mData.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        // The position is a data index from 0 up to the item count inclusive; outside that range
        // List.add throws.
        mData.add(position, item);
        notifyDataSetChanged();
    }

    /** Removes the data item at this data index (headers not counted). */
    public void remove(int position) {
        // An out-of-range index does nothing, not even a notify.
        if (position >= 0 && position < mData.size()) {
            onRemove(mData.get(position));
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Called with an item just before remove() takes it out of the list. */
    protected void onRemove(T item) {
    }

    protected void setScrolling(boolean scrolling) {
        this.isScrolling = scrolling;
    }

    /** Holder for one data row of this view type; by default the adapter's item layout. */
    protected K onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        footerViews.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /** Shown in place of the data rows while there are none. */
    public void setEmptyView(TextEmptyView emptyView) {
        // Does not notify; the empty row appears or goes at the next notify call.
        this.emptyView = emptyView;
    }

    protected void convertHeader(K holder) {
    }

    protected void convertFooter(K holder) {
    }

    private boolean showsEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Header i gets type -1000 − i, so each header has its own type and onCreateViewHolder
            // finds it again as -1000 − type.
            return TYPE_HEADER - position;
        }
        position -= headerViews.size();
        // The body is one empty row when showsEmpty is true, else one row per item. Example: 2
        // headers, 3 items and 1 footer give types -1000, -1001, three data types, then -2000.
        // With no items and an empty view set, they are -1000, -1001, -3000, -2000.
        int body = showsEmpty() ? 1 : mData.size();
        if (position < body) {
            return showsEmpty() ? TYPE_EMPTY : getDataViewType(position);
        }
        return TYPE_FOOTER - (position - body);
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types -1999..-1000 are headers, -2999..-2000 footers and -3000 the empty row. Any other
        // value goes to onCreateDataViewHolder, so getDataViewType must return values outside
        // -3000..-1000.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            view = headerViews.get(TYPE_HEADER - viewType);
        } else if (viewType <= TYPE_FOOTER && viewType > TYPE_EMPTY) {
            view = footerViews.get(TYPE_FOOTER - viewType);
        } else if (viewType == TYPE_EMPTY) {
            view = emptyView.createView(parent);
        } else {
            return onCreateDataViewHolder(parent, viewType);
        }
        // A header or footer view may still be attached from an earlier holder. It is taken out of
        // that parent first, because a view that has a parent cannot be added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = getItemViewType(position);
        if (type <= TYPE_HEADER && type > TYPE_FOOTER) {
            convertHeader(holder);
        } else if (type <= TYPE_FOOTER && type > TYPE_EMPTY) {
            convertFooter(holder);
        } else if (type != TYPE_EMPTY) {
            int index = position - headerViews.size();
            // Position minus the header count gives the data index; isLastItem is true only for
            // the final data item.
            convertData(holder, mData.get(index), index, index == mData.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + (showsEmpty() ? 1 : mData.size()) + footerViews.size();
    }
}
