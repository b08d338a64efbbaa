// Stand-in for io.rong.imkit.widget.adapter.BaseAdapter (RongCloud IMKit): a RecyclerView adapter
// with header views, footer views, an empty view and item click reporting. Subclasses make and
// bind the data rows.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    protected List<T> mDataList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    private int emptyLayoutId;

    public void setItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDataCollection(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataList;
    }

    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void addHeaderView(View header) {
        if (!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    /** Removes every header view. */
    public void removeHeaderView() {
        if (!headers.isEmpty()) {
            headers.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public void addFootView(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View view) {
        emptyView = view;
        emptyLayoutId = 0;
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        emptyView = null;
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        return mDataList.isEmpty() && (emptyView != null || emptyLayoutId != 0);
    }

    @Override
    public int getItemCount() {
        return headers.size() + (showEmpty() ? 1 : mDataList.size()) + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int body = showEmpty() ? 1 : mDataList.size();
        if (position >= headers.size() + body) {
            return TYPE_FOOTER + position - headers.size() - body;
        }
        return showEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType >= TYPE_FOOTER) {
            return new ViewHolder(context, detach(footers.get(viewType - TYPE_FOOTER)));
        }
        if (viewType >= TYPE_HEADER) {
            return new ViewHolder(context, detach(headers.get(viewType - TYPE_HEADER)));
        }
        if (viewType == TYPE_EMPTY) {
            View v = emptyView != null ? detach(emptyView) : LayoutInflater.from(context).inflate(emptyLayoutId, parent, false);
            return new ViewHolder(context, v);
        }
        return onCreateItemViewHolder(parent);
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        final int index = position - headers.size();
        onBindItem(holder, mDataList.get(index), index);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition() - headers.size());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemClickListener != null && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition() - headers.size());
            }
        });
    }

    /** A data row; subclasses supply their own. */
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(parent.getContext(), tv);
    }

    protected void onBindItem(ViewHolder holder, T item, int position) {
        ((TextView) holder.getConvertView()).setText(String.valueOf(item));
    }
}
