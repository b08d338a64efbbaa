/*
 * ButterKnife.bind runs this class to bind BigImageActivity's views by id and wire its click
 * handlers. Each findRequiredView call fails with the quoted description if the id is missing from
 * the layout, and castView checks the view's type. Both the delete icon and the back icon forward
 * clicks to onViewClicked through DebouncingOnClickListener, which ignores clicks that come too
 * close together. unbind only clears the view fields it assigned.
 */
package com.norrero.moon.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.MediaViewPager;

public class BigImageActivity$$ViewBinder<T extends BigImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.pv, "field 'mViewPager'");
    target.mViewPager = finder.<MediaViewPager>castView(view, R.id.pv, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = finder.<ImageView>castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_videoplay, "field 'mIvPlay'");
    target.mIvPlay = finder.<ImageView>castView(view, R.id.iv_videoplay, "field 'mIvPlay'");
    // This send-row id comes from the IM kit's resource class, not the app's, matching the field
    // annotation in the activity.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.ll_send_btn, "field 'llSendBtn'");
    target.llSendBtn = finder.<LinearLayout>castView(view, io.rong.imkit.R.id.ll_send_btn, "field 'llSendBtn'");
    view = finder.findRequiredView(source, R.id.iv_msg_send_btn, "field 'mIvSendImage'");
    target.mIvSendImage = finder.<ImageView>castView(view, R.id.iv_msg_send_btn, "field 'mIvSendImage'");
    // The back icon has no field; only its click listener is bound.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mViewPager = null;
    target.mIvDelete = null;
    target.mIvPlay = null;
    target.llSendBtn = null;
    target.mIvSendImage = null;
  }
}
