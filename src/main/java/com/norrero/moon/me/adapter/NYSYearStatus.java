/*
 * Shows items in a RecyclerView as an image with a name and an extra view. The name and that view
 * are hidden on rows whose item reports itself selected. Each item supplies its own image resource
 * id through getRes. onCreateViewHolder inflates each row, ButterKnife binds its views and
 * onBindViewHolder fills it. Tapping the row background passes the position to the inherited item
 * click listener. The selection flag is only read from the items, never changed here.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrero.moon.me.bean.ZRBackgroundMatchsuccessBean;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;
import com.galrafen.you.libs.widget.rclayout.MMaskConstant;

public class NYSYearStatus extends WNWarning<NYSYearStatus.ViewHolder, ZRBackgroundMatchsuccessBean> {
    Context mContext;

    public NYSYearStatus(Context context) {
        super(context);
        this.mContext = context;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ZRBackgroundMatchsuccessBean info = items.get(position);
        holder.mTvName.setText(info.getName());
        // getRes() must return a valid drawable resource id, because it is passed straight to
        // setImageResource.
        holder.mIvTags.setImageResource(info.getRes());
        // Both branches set both views because rows are recycled. Without the else, a reused row
        // would stay hidden after it had shown a selected item.
        if (info.isSelect()) {
            holder.mView.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);
        } else {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mView.setVisibility(View.VISIBLE);

        }
        holder.mrlbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the position captured when this row was bound.
                    itemClickListener.onItemClick(view, position);
                }

            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.a_flash_gray, parent, false);

        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_tags)
        TextView mTvName;
        @Bind(io.rong.imkit.R.id.rl_bg)
        MMaskConstant mrlbg;
        @Bind(R.id.view)
        View mView;
        @Bind(R.id.iv_tags)
        YHAUserdetailRotateView mIvTags;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
