/*
 * Binds twelve views from the activity's inflated layout into its fields, and unbinds them again.
 * bind looks up each view by id, casts it to the field's type and assigns it. It also gives each
 * of the six image views a debouncing click listener that forwards to target.onClick. unbind sets
 * all twelve fields back to null. bind must run after the content view is set.
 */
package com.norrero.moon.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipped.gobump.R;

public class YHeaderActivity$$ViewBinder<T extends YHeaderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn. It is reused so that the listener code just
    // below a lookup applies to that same view.
    View view;
    // findRequiredView fails with an error that names the given description when the id is missing
    // from the layout. The description string exists only for that message.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.tv_sexselect_title, "field 'mTvTitle1'");
    // castView converts the found view to the field's declared type. A layout element of another
    // type makes binding fail here rather than later.
    target.mTvTitle1 = finder.castView(view, R.id.tv_sexselect_title, "field 'mTvTitle1'");
    view = finder.findRequiredView(source, R.id.tv_sexselect_title2, "field 'mTvTitle2'");
    target.mTvTitle2 = finder.castView(view, R.id.tv_sexselect_title2, "field 'mTvTitle2'");
    view = finder.findRequiredView(source, R.id.iv_register_sex_close, "field 'mCloseIv'");
    target.mCloseIv = finder.castView(view, R.id.iv_register_sex_close, "field 'mCloseIv'");
    view = finder.findRequiredView(source, R.id.tv_sexselet_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_sexselet_save, "field 'mTvSave'");
    view = finder.findRequiredView(source, R.id.iv_sex_1, "field 'mIv1' and method 'onClick'");
    target.mIv1 = finder.castView(view, R.id.iv_sex_1, "field 'mIv1'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before doClick runs. Every
    // forwarded click reaches the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sex_2, "field 'mIv2' and method 'onClick'");
    target.mIv2 = finder.castView(view, R.id.iv_sex_2, "field 'mIv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sex_3, "field 'mIv3' and method 'onClick'");
    target.mIv3 = finder.castView(view, R.id.iv_sex_3, "field 'mIv3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sex_4, "field 'mIv4' and method 'onClick'");
    target.mIv4 = finder.castView(view, R.id.iv_sex_4, "field 'mIv4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sex_5, "field 'mIv5' and method 'onClick'");
    target.mIv5 = finder.castView(view, R.id.iv_sex_5, "field 'mIv5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sex_6, "field 'mIv6' and method 'onClick'");
    target.mIv6 = finder.castView(view, R.id.iv_sex_6, "field 'mIv6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_sex_tip, "field 'mTvTip'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners stay set on the views themselves.
    target.mView = null;
    target.mTvTitle1 = null;
    target.mTvTitle2 = null;
    target.mCloseIv = null;
    target.mTvSave = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mIv4 = null;
    target.mIv5 = null;
    target.mIv6 = null;
    target.mTvTip = null;
  }
}
