/*
 * Lists country entries in a RecyclerView. Each row shows a name, a flag text and a dialling code
 * prefixed with "+", and the divider line is hidden on the first row. onCreateViewHolder inflates
 * each row and ButterKnife binds its views through the matching $$ViewBinder. onBindViewHolder
 * fills the row for its item. Taps on the row background go to the inherited item click listener
 * with the bound position.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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
import com.galrafen.you.libs.bean.SFModityBean;

public class GTorevolveSight extends WNWarning<GTorevolveSight.ViewHolder, SFModityBean> {
    Context mContext;

    public GTorevolveSight(Context context) {
        super(context);
        this.mContext = context;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SFModityBean sFModityBean = items.get(position);
        holder.mTvCountry.setText(sFModityBean.getName());
        holder.mTvCountryImage.setText(sFModityBean.getFlag());
        // Prefixes the phone value with "+", so a phone of 86 shows as +86.
        holder.mTvCountryNum.setText("+"+sFModityBean.getPhone());
        // Filling and stroking the glyphs with a 0.7 px stroke thickens the name text without
        // changing the typeface.
        holder.mTvCountry.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        holder.mTvCountry.getPaint().setStrokeWidth(0.7f);
        // Both branches are needed because holders are recycled. A row first bound at position 0
        // would otherwise keep its divider hidden when reused at later positions.
        if (position == 0){
            holder.mViewLine.setVisibility(View.GONE);
        }else {
            holder.mViewLine.setVisibility(View.VISIBLE);
        }

        holder.mRlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if (itemClickListener != null) {
                        // Reports the position captured when this row was bound, and nothing runs
                        // when no listener is set.
                        itemClickListener.onItemClick(view, position);
                    }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.sm_location_name, parent, false);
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
        @Bind(R.id.tv_country)
        TextView mTvCountry;
        @Bind(R.id.tv_country_image)
        TextView mTvCountryImage;
        @Bind(R.id.tv_countrynum)
        TextView mTvCountryNum;
        @Bind(io.rong.imkit.R.id.rl_bg)
        RelativeLayout mRlBg;
        @Bind(R.id.view)
        View mViewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
