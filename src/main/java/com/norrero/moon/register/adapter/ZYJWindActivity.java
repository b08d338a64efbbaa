/*
 * Row adapter for a list of feature tags, drawn from register_text_item with the tag's name. Every
 * chip in the list gets the same background, chosen from the sex string given to the constructor.
 * Taps go to the shared item listener with the row's position.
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
import com.norrero.moon.me.bean.SVCTransform;

/**
 * The feature tags chosen for a photo, one row; the chip colour follows the user's sex ("female"
 * or anything else). A tap goes to the item listener with the bound position.
 */
public class ZYJWindActivity extends WNWarning<ZYJWindActivity.ViewHolder, SVCTransform> {
    private final String sex;

    public ZYJWindActivity(Context context, String sex) {
        super(context);
        this.sex = sex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.register_text_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.name.setText(items.get(position).getName());
        // The constant is compared first, so a null sex is safe and gets the seek drawable, as
        // does any text other than "female", e.g. "Female" or "male".
        holder.name.setBackgroundResource("female".equals(sex)
                ? R.drawable.register_choice_selected_own : R.drawable.register_choice_selected_seek);
        // Each bind sets a new listener with the current position.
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
            name = itemView.findViewById(R.id.tv_register_text);
        }
    }
}
