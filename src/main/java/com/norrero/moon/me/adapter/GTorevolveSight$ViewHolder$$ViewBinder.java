/*
 * Binds and releases the five views of a GTorevolveSight row holder for ButterKnife, which pairs a
 * holder with the class named after it plus $$ViewBinder. bind looks up each id in source and
 * assigns the matching field, and unbind clears the same fields.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

public class GTorevolveSight$ViewHolder$$ViewBinder<T extends GTorevolveSight.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row layout, and its error quotes the
    // given field name.
    view = finder.findRequiredView(source, R.id.tv_country, "field 'mTvCountry'");
    target.mTvCountry = (TextView) finder.castView(view, R.id.tv_country, "field 'mTvCountry'");
    view = finder.findRequiredView(source, R.id.tv_country_image, "field 'mTvCountryImage'");
    target.mTvCountryImage = (TextView) finder.castView(view, R.id.tv_country_image, "field 'mTvCountryImage'");
    view = finder.findRequiredView(source, R.id.tv_countrynum, "field 'mTvCountryNum'");
    target.mTvCountryNum = (TextView) finder.castView(view, R.id.tv_countrynum, "field 'mTvCountryNum'");
    // rl_bg is resolved from the io.rong.imkit R class, not com.flipped.gobump.R, but it must
    // still exist in the inflated row.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
    target.mRlBg = (RelativeLayout) finder.castView(view, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
    // The view is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view, "field 'mViewLine'");
    target.mViewLine = view;
  }

  @Override
  public void unbind(T target) {
    target.mTvCountry = null;
    target.mTvCountryImage = null;
    target.mTvCountryNum = null;
    target.mRlBg = null;
    target.mViewLine = null;
  }
}
