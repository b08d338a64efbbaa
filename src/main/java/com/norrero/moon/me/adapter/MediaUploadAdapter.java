/*
 * Binds a grid of media items being uploaded. Each cell shows a preview image, an overlay driven
 * by the item's uploading state, and a duration label for videos. Items come from the inherited
 * items list. Taps on the cell or on the error icon reach the inherited itemClickListener with
 * their position, and the caller tells the two apart by the view it receives.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

import com.bumptech.glide.load.model.GlideUrl;

import app.util2.ImageLoader;
import app.util2.TimeFormat;

public class MediaUploadAdapter extends WNWarning<MediaUploadAdapter.ViewHolder, MediaBean> {
    Context context3;

    public MediaUploadAdapter(Context context) {
        super(context);
        this.context3 = context;
    }


    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MediaBean itemBean = items.get(position);
        // A null preview URL clears the image view, while an empty one shows a fixed
        // drawable.
        if (itemBean.getPreview_url() == null) {
            Glide.with(context3).clear(holder.mIvPhoto);
            holder.mIvPhoto.setImageDrawable(null);
        } else {
            if (itemBean.getPreview_url().isEmpty()) {
                ImageLoader.loadResourceImage(holder.mIvPhoto, R.drawable.bounce_chatroom);
            } else if (itemBean.getPreview_url().startsWith("http")) {
                Glide.with(context3)
                    .load(new GlideUrl(itemBean.getPreview_url()))
                    .placeholder(R.drawable.width_configs)
                    .into(holder.mIvPhoto);
            } else {
                Glide.with(context3).load(itemBean.getPreview_url()).into(holder.mIvPhoto);
            }
        }
        // Uploading state 1 shows the overlay with the spinner. State 2 shows the overlay with the
        // error and retry icons but no spinner. State 3 and any other value hide the overlay.
        // INVISIBLE, rather than GONE, keeps the overlay and spinner in the layout.
        if (itemBean.getUploading() == 1) {
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.VISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvReUp.setVisibility(View.GONE);
        } else if (itemBean.getUploading() == 2) {
            holder.mUpView.setVisibility(View.VISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.VISIBLE);
            holder.mIvReUp.setVisibility(View.VISIBLE);
        } else if (itemBean.getUploading() == 3) {
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvReUp.setVisibility(View.GONE);
        } else {
            holder.mUpView.setVisibility(View.INVISIBLE);
            holder.mProgress.setVisibility(View.INVISIBLE);
            holder.mIvErr.setVisibility(View.GONE);
            holder.mIvReUp.setVisibility(View.GONE);
        }

        if (itemBean.getMedia_type() != null && itemBean.getMedia_type().equals("video")) {
            // Duration is divided by 1000 and passed on as whole seconds. For example, 95000
            // reaches the formatter as 95.
            holder.mTvTime.setText(TimeFormat.formatHmsOptionalHours((long) (itemBean.getDuration() / 1000)));
            holder.mTvTime.setVisibility(View.VISIBLE);
        } else {
            holder.mTvTime.setVisibility(View.GONE);
        }
        // Both listeners report the position captured at bind time, so the cell and the error icon
        // reach the same callback with different views.
        holder.mLlphotoselect.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
        holder.mIvErr.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bj_selection_dimen, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items shift.
        return position;
    }

    /**
     * ButterKnife binds the fields to the inflated layout in the constructor, so every bound id
     * must exist in bj_selection_dimen.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_photoselect)
        RelativeLayout mLlphotoselect;
        @Bind(R.id.iv_photo_image)
        YHAUserdetailRotateView mIvPhoto;
        @Bind(R.id.view_upload)
        View mUpView;
        @Bind(R.id.progress_upload)
        ProgressBar mProgress;
        @Bind(R.id.iv_upload_err)
        ImageView mIvErr;
        @Bind(R.id.iv_upload_reup)
        ImageView mIvReUp;
        @Bind(R.id.tv_time)
        TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
