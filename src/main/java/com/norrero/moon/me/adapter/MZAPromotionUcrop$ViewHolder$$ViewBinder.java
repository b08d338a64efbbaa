/*
 * Connects the two views of a MZAPromotionUcrop row holder for ButterKnife. bind finds each id in
 * source, casts it and stores it. unbind sets both fields back to null, so the holder stops
 * referencing the row's views.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

public class MZAPromotionUcrop$ViewHolder$$ViewBinder<T extends MZAPromotionUcrop.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mrlBg'");
    target.mrlBg = (RelativeLayout) finder.castView(view, io.rong.imkit.R.id.rl_bg, "field 'mrlBg'");
  }

  @Override
  public void unbind(T target) {
    target.mTvContent = null;
    target.mrlBg = null;
  }
}
