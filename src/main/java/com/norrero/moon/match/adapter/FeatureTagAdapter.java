/*
 * RecyclerView adapter that lists feature tags, each shown with a name, an icon looked up by the
 * category given at construction, and styling chosen by mode and channel. Items and the click
 * listener come from the WNWarning base class. onCreateViewHolder inflates the row layout and the
 * ViewHolder binds its views through ButterKnife. onBindViewHolder then fills them for each
 * position.
 */
package com.norrero.moon.match.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrero.moon.me.bean.SVCTransform;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import app.util2.ImageLoader;
import app.util2.ScreenUtils;

public class FeatureTagAdapter extends WNWarning<FeatureTagAdapter.ViewHolder, SVCTransform> {
    Context context2;
    int mode;
    String category;

    public FeatureTagAdapter(Context context, String category, int mode) {
        super(context);
        context2 = context;
        this.mode = mode;
        this.category = category;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SVCTransform content = items.get(position);
        // The name "Big Booty" is displayed as "Curvy", and the icon lookup below applies the same
        // substitution so text and icon stay in step.
        if ("Big Booty".equals(content.getName())) {
            holder.mTvName.setText("Curvy");
        } else {
            holder.mTvName.setText(content.getName());
        }

        holder.mIvTags.setImageResource(ImageLoader.getFeatureResId(category, (content.getName().equals("Big Booty")) ? "Curvy" : content.getName()));

        // Outside that channel, the row background is swapped per mode. Inside it, only the text
        // colour changes: pink for mode 1, white for any other mode.
        if (!ScreenUtils.isChannelAa()) {
            if (mode == 1) {
                holder.mRlBg.setBackgroundResource(R.drawable.qgd_picture_eader);
            } else {
                holder.mRlBg.setBackgroundResource(R.drawable.vy_summary_delete_view);
            }


        } else {
            if (mode == 1) {
                holder.mTvName.setTextColor(Color.parseColor("#FF3C99"));
            } else {
                holder.mTvName.setTextColor(context2.getResources().getColor(io.rong.imkit.R.color.white));
            }
        }
        // Only the name text is clickable. It reports the position captured at bind time and does
        // nothing when no listener is set on the base class.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.a_private_coordinator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id follows the slot in the list rather than
        // the tag in it.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_tags)
        TextView mTvName;
        @Bind(R.id.rl_tag_bg)
        RelativeLayout mRlBg;
        @Bind(R.id.iv_tag)
        ShapeImageView mIvTags;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
