/*
 * Shows a list of ZRBackgroundMatchsuccessBean entries as tag chips, each a TextView showing the
 * bean's name, with its background and text color chosen by the bean's select flag. The items
 * list, context and item click listener come from the WNWarning base class, which this adapter
 * only reads. Rows are inflated from the xdn_line_promotion layout and their holders are bound by
 * ButterKnife.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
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

public class RCoordinatorCubic extends WNWarning<RCoordinatorCubic.ViewHolder, ZRBackgroundMatchsuccessBean> {


    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final  int position) {
        ZRBackgroundMatchsuccessBean appearbean = items.get(position);

        viewHolder.mTvName.setText(appearbean.getName());
        // A selected bean gets the e_adff_unselect drawable with black text, and any other bean
        // gets ei_left with white text. Both branches set both properties, so a recycled row never
        // keeps the look of its previous item.
        if(appearbean.isSelect()) {
            viewHolder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.e_adff_unselect));
            viewHolder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.black));
        }else {
            viewHolder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.white));
            viewHolder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.ei_left));
        }
        // A new listener is set on every bind and keeps the position from that bind. It does
        // nothing while no item click listener is set.
        viewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xdn_line_promotion, viewGroup, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected RCoordinatorCubic() {
        super(null);
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_tags)
        TextView mTvName;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
