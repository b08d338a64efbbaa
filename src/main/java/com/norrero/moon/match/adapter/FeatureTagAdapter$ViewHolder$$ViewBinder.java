/*
 * ButterKnife view binder for the feature tag holder. bind looks up the tag text, background
 * layout and tag image by resource id and casts each into the holder's matching field; the quoted
 * field name is used in the error if a required view is missing. unbind clears the same three
 * fields.
 */
package com.norrero.moon.match.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.image.ShapeImageView;

public class FeatureTagAdapter$ViewHolder$$ViewBinder<T extends FeatureTagAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'");
		target.mTvName = (TextView) finder.castView(view, R.id.tv_tags, "field 'mTvName'");
		view = finder.findRequiredView(source, R.id.rl_tag_bg, "field 'mRlBg'");
		target.mRlBg = (RelativeLayout) finder.castView(view, R.id.rl_tag_bg, "field 'mRlBg'");
		view = finder.findRequiredView(source, R.id.iv_tag, "field 'mIvTags'");
		target.mIvTags = (ShapeImageView) finder.castView(view, R.id.iv_tag, "field 'mIvTags'");
	}

	@Override
	public void unbind(T target) {
		target.mTvName = null;
		target.mRlBg = null;
		target.mIvTags = null;
	}
}
