/*
 * Adapter that shows a list of plain strings, one text view per row built from register_text_item.
 * Taps are passed to the shared item listener from WNWarning, with the row's position.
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

/**
 * Feature names of the (unused) feature-select screen, in a two-column grid. One text per row; a tap goes to the item listener with the bound position.
 */
public class AWSBusiness extends WNWarning<AWSBusiness.ViewHolder, String> {

    public AWSBusiness(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row takes its layout params from the
        // RecyclerView while the RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.register_text_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.name.setText(items.get(position));
        // The listener is set again on every bind and captures the position at bind time. A row
        // moved without being rebound reports its old position, which is why the lint check is
        // suppressed.
        holder.itemView.setOnClickListener(view -> {
            // The listener may be unset, and taps are then ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_register_text);
        }
    }
}
