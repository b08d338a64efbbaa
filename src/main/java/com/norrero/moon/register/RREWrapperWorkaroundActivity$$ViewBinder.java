/*
 * Wires five views of the photo-editing screen into RREWrapperWorkaroundActivity when
 * ButterKnife.bind runs. Each one is looked up by id as a required view and cast to its field's
 * declared type. unbind sets all five fields back to null. No click listeners are attached here,
 * because the activity sets its own in initView.
 */
package com.norrero.moon.register;

import android.view.View;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

public class RREWrapperWorkaroundActivity$$ViewBinder<T extends RREWrapperWorkaroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, so the layout and these ids must change
    // together. castView fails if the view's class does not match the field type.
    view = finder.findRequiredView(source, R.id.rv_editpgoto, "field 'mRvPhotos'");
    target.mRvPhotos = finder.castView(view, R.id.rv_editpgoto, "field 'mRvPhotos'");
    view = finder.findRequiredView(source, R.id.stickerview, "field 'mStickerview'");
    target.mStickerview = finder.castView(view, R.id.stickerview, "field 'mStickerview'");
    view = finder.findRequiredView(source, R.id.tv_editphoto_save, "field 'mBtsave'");
    target.mBtsave = finder.castView(view, R.id.tv_editphoto_save, "field 'mBtsave'");
    view = finder.findRequiredView(source, R.id.tv_add_tip, "field 'mTvAddTip'");
    target.mTvAddTip = finder.castView(view, R.id.tv_add_tip, "field 'mTvAddTip'");
    view = finder.findRequiredView(source, R.id.ll_add_features, "field 'mLlAdd'");
    target.mLlAdd = finder.castView(view, R.id.ll_add_features, "field 'mLlAdd'");
  }

  @Override
  public void unbind(T target) {
    target.mRvPhotos = null;
    target.mStickerview = null;
    target.mBtsave = null;
    target.mTvAddTip = null;
    target.mLlAdd = null;
  }
}
