/*
 * Generic RecyclerView adapter base that owns the backing list and pairs each list change with the
 * matching notify call, so subclasses only supply view holders and binding. Item clicks go through
 * a settable OnItemViewClick listener.
 */
package com.galrafen.you.libs.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class WNWarning<K extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<K> {
    protected ArrayList<T> items;
    protected Context context;
    protected OnItemViewClick itemClickListener;
    private int flags = 0;

    public WNWarning(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public interface OnItemViewClick {
        public void onItemClick(View view, int position);
    }

    public interface OnItemSelected {

    }

    /**
     * The caller fills adapter and position; a click is forwarded only when that adapter has a
     * listener set.
     */
    public class OnItemViewClickListener implements View.OnClickListener {
        WNWarning adapter;
        int position;

        @Override
        public void onClick(View v) {
            if (adapter.itemClickListener != null) adapter.itemClickListener.onItemClick(v, position);

        }
    }


    public void insertItem(T item, int index) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void insertItems(Collection<T> insertedItems, int index) {
        // Null or empty input returns early, so no zero-length range is notified.
        if (insertedItems == null || insertedItems.size() == 0) return;
        items.addAll(index, insertedItems);
        notifyItemRangeInserted(index, insertedItems.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserting at items.size() appends; for example, with three items the new one goes to index 3
     * and only that position is notified.
     */
    public void add(T item) {
        insertItem(item, items.size());
    }

    public void appendItems(Collection<T> insertedItems) {
        insertItems(insertedItems, items.size());
    }

    /**
     * Returns the live list; changes made through it are not notified, so notifyDataSetChanged or
     * similar is needed afterwards.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemViewClickListener(OnItemViewClick listener) {
        this.itemClickListener = listener;
    }
}
