/*
 * Shows a list of address strings in a RecyclerView as one text row per item, and passes taps on a
 * row's text to the inherited item click listener. ButterKnife fills the holder's text field when
 * each row view is created. onBindViewHolder then sets the text and the click listener for the
 * item at the given position.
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

import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WNWarning;

import app.util2.CountryFlagUtil;

public class AddressAdapter extends WNWarning<AddressAdapter.ViewHolder, String> {
    Context mContext;

    public AddressAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // items and itemClickListener are inherited from WNWarning. The index comes from
        // RecyclerView and must be valid for items as it stands.
        String s = items.get(position);
        // The displayed text is whatever addressWithFlag builds from the context and the raw
        // address string.
        holder.mTvName.setText(CountryFlagUtil.addressWithFlag(mContext, s));
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Passes the position captured when this row was bound, so it names the item
                    // the row held at that bind.
                    itemClickListener.onItemClick(view, position);
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.m_subconversationlist_moprofile, parent, false);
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
        @Bind(R.id.tv_address)
        TextView mTvName;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
