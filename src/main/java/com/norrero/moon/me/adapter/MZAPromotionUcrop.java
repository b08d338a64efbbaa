/*
 * Shows a list of plain strings as RecyclerView rows and reports taps on a row's background to the
 * inherited item click listener. onCreateViewHolder inflates each row and ButterKnife binds its
 * two views. onBindViewHolder then gives the row its text and its listener.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;

public class MZAPromotionUcrop extends WNWarning<MZAPromotionUcrop.ViewHolder, String> {
    Context mContext;

    public MZAPromotionUcrop(Context context) {
        super(context);
        this.mContext = context;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String s = items.get(position);
        holder.mTvContent.setText(s);
        // The listener is attached to the background layout rather than the text view. A new
        // listener replaces the old one on every bind, so a recycled row never reports a stale
        // item.
        holder.mrlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Passes the bind-time position, and nothing is called when no listener is
                    // set.
                    itemClickListener.onItemClick(view, position);
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.y_module, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so a row's id shifts when items are inserted or removed
        // above it.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(io.rong.imkit.R.id.rl_bg)
        RelativeLayout mrlBg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
