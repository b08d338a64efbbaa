/*
 * Shows tag items in a RecyclerView as a name and an image. The name is coloured differently when
 * it appears among the tag names held by AppSettings. The category passed to the constructor
 * selects the image set through ImageLoader.getFeatureResId. One name is shown and looked up under
 * a different label. No click handling is set up here.
 */
package com.norrero.moon.me.adapter;

import core.AppSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrero.moon.me.bean.SVCTransform;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

import app.util2.ImageLoader;

public class NRMatchloveStatus extends WNWarning<NRMatchloveStatus.ViewHolder, SVCTransform> {
   Context mContext;
    String title;
    String category;

    public NRMatchloveStatus(Context context,String title,String category) {
        super(context);
        this.mContext=context;
        this.title=title;
        this.category=category;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SVCTransform info = items.get(position);
        // The name "Big Booty" is displayed as "Curvy", and any other name is shown unchanged.
        if ("Big Booty".equals(info.getName())){
            holder.mTvName.setText("Curvy");
        }else {
            holder.mTvName.setText(info.getName());

        }
        // The image lookup uses the same substitution, so "Big Booty" requests the "Curvy" image
        // in the given category. getName() must be non-null here, since equals is called on it
        // directly.
        holder.mIvTag.setImageResource(ImageLoader.getFeatureResId(category, !info.getName().equals("Big Booty")?info.getName():"Curvy"));

        // Names already chosen are highlighted
        if (AppSettings.getInstance().getMyTagNames().contains(info.getName())){
            // The match uses the raw item name, not the displayed label. The else branch resets
            // the colour so a recycled row does not keep the highlight.
            holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.agetipScreen));
        }else {
            holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.lifecycleBusinessWihit));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.vr_conversion_locator, parent, false);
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
        @Bind(R.id.iv_tag)
        YHAUserdetailRotateView mIvTag;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
