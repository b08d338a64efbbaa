/*
 * Shows up to four feature tags, each as a name with an icon looked up from that name. The text
 * color depends on whether the name is among the user's own tag names held by AppSettings. Rows
 * are inflated from the b_subsampling_intention layout and bound by ButterKnife, while the items
 * list and the inflating context come from the WNWarning base class.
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

import app.util2.ImageLoader;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;
import com.norrero.moon.me.bean.SVCTransform;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

public class ZYSubmitSmall extends WNWarning<ZYSubmitSmall.ViewHolder, SVCTransform> {

    public ZYSubmitSmall(Context context) {
        super(context);
        this.mContext = context;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        SVCTransform pickerBean = items.get(position);
        // The text keeps the raw name. Only the icon lookup uses the remapped name, and it passes
        // an empty string as the first argument of getFeatureResId.
        viewHolder.mTvName.setText(pickerBean.getName());
        String name = pickerBean.getName();
        String sexual = "";
        // "Big Booty" is shown with the "Curvy" icon
        if(name.equals("Big Booty")){
            name = "Curvy";
        }
        viewHolder.mivImage.setImageResource(ImageLoader.getFeatureResId(sexual, name));
        // The check uses the raw name, so "Big Booty" is matched as itself, not as "Curvy".
        if(AppSettings.getInstance().getMyTagNames().contains(pickerBean.getName())){
            viewHolder.mTvName.setTextColor(mContext.getResources().getColor(R.color.agetipScreen));
        }else {
            viewHolder.mTvName.setTextColor(mContext.getResources().getColor(R.color.lifecycleBusinessWihit));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.b_subsampling_intention, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is capped, so a list of six items shows only the first four positions.
        return Math.min(items.size(),4);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    Context mContext;

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_special_tags)
        TextView mTvName;
        @Bind(R.id.iv_special_icon)
        YHAUserdetailRotateView mivImage;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
