/*
 * ButterKnife binder for the tag name holder: it finds the tags text view by id, casts it into
 * mTvName, and clears that field on unbind.
 */
package com.norrero.moon.match.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

public class TagNameAdapter$ViewHolder$$ViewBinder<T extends TagNameAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'");
		target.mTvName = (TextView) finder.castView(view, R.id.tv_tags, "field 'mTvName'");
	}

	@Override
	public void unbind(T target) {
		target.mTvName = null;
	}
}
