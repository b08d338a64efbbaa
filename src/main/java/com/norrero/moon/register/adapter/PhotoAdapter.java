package com.norrero.moon.register.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.norrero.moon.register.TJOUtilsBean;

/**
 * The six photo slots of the registration and profile-edit screens. An empty slot shows its prompt
 * over a placeholder (sex 1 = female, any other value = male); a filled slot shows the photo and
 * a remove button. Upload states: 1 uploading (spinner), 2 failed (retry icon iv_upload_err),
 * 0 and 3 plain. Clicks on the slot, iv_photoselect_close and iv_upload_err all go to the item
 * listener with the slot's bound position; the listener tells them apart by view id.
 */
public class PhotoAdapter extends WNWarning<PhotoAdapter.ViewHolder, TJOUtilsBean> {
    private final int sex;

    public PhotoAdapter(Context context, int sex) {
        super(context);
        this.sex = sex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.register_photo_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TJOUtilsBean item = items.get(position);
        boolean filled = item.isSelect() && item.getUrl() != null;
        if (filled) {
            Glide.with(context).load(item.getUrl()).into(holder.photo);
            holder.name.setVisibility(View.GONE);
            holder.close.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).clear(holder.photo);
            holder.photo.setImageResource(sex == 1 ? R.drawable.register_photo_slot_female : R.drawable.register_photo_slot_male);
            holder.name.setText(item.getName());
            holder.name.setVisibility(View.VISIBLE);
            holder.close.setVisibility(View.GONE);
        }
        holder.progress.setVisibility(item.getUploading() == 1 ? View.VISIBLE : View.GONE);
        holder.error.setVisibility(item.getUploading() == 2 ? View.VISIBLE : View.GONE);
        View.OnClickListener click = view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.close.setOnClickListener(click);
        holder.error.setOnClickListener(click);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final ImageView close;
        final ImageView error;
        final ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_register_photo);
            name = itemView.findViewById(R.id.tv_register_photo_name);
            close = itemView.findViewById(R.id.iv_photoselect_close);
            error = itemView.findViewById(R.id.iv_upload_err);
            progress = itemView.findViewById(R.id.pb_register_photo);
        }
    }
}
