/*
 * Binds the holder's mTvName field to the row's tv_tags TextView and clears it on unbind; bind
 * fails if the row has no view with that id.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

public class RCoordinatorCubic$ViewHolder$$ViewBinder<T extends RCoordinatorCubic.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_tags, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_tags, "field 'mTvName'");
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
  }
}
