/*
 * Attaches the four views of a NYSYearStatus row holder for ButterKnife. bind looks up each id in
 * source, checks its type through castView and stores it. unbind nulls all four fields.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;
import com.galrafen.you.libs.widget.rclayout.MMaskConstant;

public class NYSYearStatus$ViewHolder$$ViewBinder<T extends NYSYearStatus.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_tags, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // mView is a plain View, so it needs no cast.
    target.mView = view;
    view = finder.findRequiredView(source, R.id.iv_tags, "field 'mIvTags'");
    target.mIvTags = (YHAUserdetailRotateView) finder.castView(view, R.id.iv_tags, "field 'mIvTags'");
    // rl_bg is resolved from the io.rong.imkit R class and must be an MMaskConstant, or castView
    // fails.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mrlbg'");
    target.mrlbg = (MMaskConstant) finder.castView(view, io.rong.imkit.R.id.rl_bg, "field 'mrlbg'");
  }

  @Override
  public void unbind(T target) {
    target.mTvName = null;
    target.mView = null;
    target.mIvTags = null;
    target.mrlbg = null;
  }
}
