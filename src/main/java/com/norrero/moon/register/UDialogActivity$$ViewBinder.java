/*
 * Binds the feature grid, the next button and a sizing view of UDialogActivity when
 * ButterKnife.bind runs, and each id must exist in the layout. mView is assigned as a plain View,
 * while the other two are cast to their field types. unbind sets all three fields back to null.
 */
package com.norrero.moon.register;

import android.view.View;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

public class UDialogActivity$$ViewBinder<T extends UDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_fratures, "field 'mRvPhotos'");
    target.mRvPhotos = finder.castView(view, R.id.rv_fratures, "field 'mRvPhotos'");
    view = finder.findRequiredView(source, R.id.tv_selectfratures_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_selectfratures_next, "field 'mTvNext'");
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
  }

  @Override
  public void unbind(T target) {
    target.mRvPhotos = null;
    target.mTvNext = null;
    target.mView = null;
  }
}
