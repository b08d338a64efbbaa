/*
 * Connects FYPopupwindowBlackaActivity's views and clicks when ButterKnife.bind runs. bind looks
 * up each view as required in the inflated layout, assigns the two view fields, and sends clicks
 * on the close and next buttons to the activity's onClick. unbind clears only the two fields and
 * leaves the listeners in place.
 */
package com.norrero.moon.register;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipped.gobump.R;

public class FYPopupwindowBlackaActivity$$ViewBinder<T extends FYPopupwindowBlackaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, io.rong.imkit.R.id.tv_txt, "field 'mtxt'");
    // The id comes from the io.rong.imkit R class, so the layout must contain a view with that
    // library's id, and it is cast to ImageView.
    target.mtxt = finder.castView(view, io.rong.imkit.R.id.tv_txt, "field 'mtxt'");
    view = finder.findRequiredView(source, R.id.iv_close_select, "method 'onClick'");
    // The debouncing listener ignores a click that arrives right after one it handled, so a fast
    // double tap on next navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mtxt = null;
  }
}
