/*
 * Looks up tv_address in the source view and stores it in the holder's mTvName, and unbind clears
 * that field.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

/**
 * Binds tv_address into mTvName. Binding fails if the layout has no such view.
 */
public class AddressAdapter$ViewHolder$$ViewBinder<T extends AddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_address, "field 'mTvName'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder no longer refers to the view.
    target.mTvName = null;
  }
}
