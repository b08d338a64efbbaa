/*
 * View holder with a single tag name text view, bound through ButterKnife's Bind annotation.
 */
package com.norrero.moon.match.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.flipped.gobump.R;

class TagNameAdapter$ViewHolder extends RecyclerView.ViewHolder {
	@Bind(R.id.tv_tags)
	TextView mTvName;

	protected TagNameAdapter$ViewHolder() {
		super(null);
	}
}
