/*
 * Binds the two views of a ZYSubmitSmall row to its holder: the tv_special_tags TextView into
 * mTvName and the iv_special_icon YHAUserdetailRotateView into mivImage. If either id is missing
 * from the row, bind fails. unbind nulls both fields.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

public class ZYSubmitSmall$ViewHolder$$ViewBinder<T extends ZYSubmitSmall.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_special_tags, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_special_tags, "field 'mTvName'");
    view = (View) finder.findRequiredView(source, R.id.iv_special_icon, "field 'mivImage'");
    target.mivImage = (YHAUserdetailRotateView) finder.castView(view, R.id.iv_special_icon, "field 'mivImage'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mivImage = null;
  }
}
