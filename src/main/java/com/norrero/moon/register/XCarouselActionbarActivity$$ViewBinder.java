/*
 * Butter Knife binder for XCarouselActionbarActivity. bind looks up six views by id in the source
 * and stores each in the matching activity field, and castView converts each view to that field's
 * type. findRequiredView fails when an id is missing, and its message names the field. unbind
 * clears the same six fields, and onCreate calls ButterKnife.bind before initView touches any of
 * them.
 */
package com.norrero.moon.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;

public class XCarouselActionbarActivity$$ViewBinder<T extends XCarouselActionbarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_register_photos, "field 'mRvPhotos'");
    target.mRvPhotos = finder.castView(view, R.id.rv_register_photos, "field 'mRvPhotos'");
    view = finder.findRequiredView(source, R.id.tv_selectage_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_selectage_next, "field 'mTvNext'");
    view = finder.findRequiredView(source, R.id.tv_cover, "field 'mTvCover'");
    target.mTvCover = finder.castView(view, R.id.tv_cover, "field 'mTvCover'");
    // mView is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_top_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_photo_select_tip, "field 'mIvTip'");
    target.mIvTip = finder.castView(view, R.id.iv_photo_select_tip, "field 'mIvTip'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all six references means nothing in the view tree stays reachable through the
    // activity after unbinding.
    target.mRvPhotos = null;
    target.mTvNext = null;
    target.mTvCover = null;
    target.mView = null;
    target.mTvTitle = null;
    target.mIvTip = null;
  }
}
