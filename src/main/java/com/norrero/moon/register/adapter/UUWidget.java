/*
 * Grid adapter for selectable names. Each cell shows the item's name, and its background depends
 * on the item's select flag and on the type given to the constructor. Taps go to the shared item
 * listener with the cell's position. This adapter does not change any selection itself; it only
 * draws the flags it is given, so the caller has to update them and rebind.
 */
package com.norrero.moon.register.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.SelectableNameBean;

/**
 * One grid of the sex screen (type 1 = own sex, 2 = sex sought): a name per cell, the selected
 * cell highlighted. A tap goes to the item listener with the bound position.
 */
public class UUWidget extends WNWarning<UUWidget.ViewHolder, SelectableNameBean> {
    /**
     * Picks the highlight colour only: 1 uses the own drawable, and any other value uses the seek
     * drawable.
     */
    private final int type;

    public UUWidget(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.register_choice_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SelectableNameBean item = items.get(position);
        holder.name.setText(item.getName());
        // Unselected cells always use the normal drawable, whatever the type. Selected cells use
        // the own or seek drawable, e.g. type 2 selected gives register_choice_selected_seek.
        holder.name.setBackgroundResource(item.isSelect()
                ? (type == 1 ? R.drawable.register_choice_selected_own : R.drawable.register_choice_selected_seek)
                : R.drawable.register_choice_normal);
        // The position is captured at bind time, as in the other adapters here, so a cell must be
        // rebound after it moves.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_register_choice);
        }
    }
}
