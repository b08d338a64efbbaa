/*
 * Binds the tag text and tag image of a NRMatchloveStatus row holder for ButterKnife. bind fails
 * if either id is missing from the row, and unbind clears both fields.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

public class NRMatchloveStatus$ViewHolder$$ViewBinder<T extends NRMatchloveStatus.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_tags, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'mIvTag'");
    // The view at iv_tag is cast to YHAUserdetailRotateView, so the layout must declare it with
    // that type.
    target.mIvTag = (YHAUserdetailRotateView) finder.castView(view, R.id.iv_tag, "field 'mIvTag'");
  }

  @Override
  public void unbind(T target) {
    target.mTvName = null;
    target.mIvTag = null;
  }
}
