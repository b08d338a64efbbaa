/*
 * Binds PrivatePhotoActivity's views and click handlers for ButterKnife. bind looks up each
 * required view by id, casts it into the matching field, and routes clicks on tv_add, iv_back and
 * iv_close_tip to onViewClicked, which branches on the view id. unbind clears the fields again.
 * bind has to run after the layout is set, because every lookup is required.
 */
package com.norrero.moon.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipped.gobump.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PrivatePhotoActivity$$ViewBinder<T extends PrivatePhotoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so every id used here must exist in the activity's layout.
    target.mView = (View) finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mRvPhoto = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_photo, "field 'mRvPhoto'"), R.id.rv_photo, "field 'mRvPhoto'");
    target.mRlTip = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_tip, "field 'mRlTip'"), R.id.rl_tip, "field 'mRlTip'");
    target.mRlBottomTip = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom_tip, "field 'mRlBottomTip'"), R.id.rl_bottom_tip, "field 'mRlBottomTip'");
    target.mSmartRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshlayout, "field 'mSmartRefreshLayout'"), R.id.refreshlayout, "field 'mSmartRefreshLayout'");
    target.mTvBottomTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_tips, "field 'mTvBottomTip'"), R.id.tv_bottom_tips, "field 'mTvBottomTip'");
    View view;
    // tv_add is looked up once and serves both as the field value and as the view that gets the
    // click listener.
    view = (View) finder.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
    target.mTvAdd = (TextView) finder.castView(view, R.id.tv_add, "field 'mTvAdd'");
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been handled, then passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from io.rong.imkit.R rather than the app's R, which matches the @Bind on
    // mrlBg.
    target.mrlBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mrlBg'"), io.rong.imkit.R.id.rl_bg, "field 'mrlBg'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_close_tip, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; iv_back and iv_close_tip have no field, so their listeners are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.mView = null;
    target.mRvPhoto = null;
    target.mRlTip = null;
    target.mRlBottomTip = null;
    target.mSmartRefreshLayout = null;
    target.mTvBottomTip = null;
    target.mTvAdd = null;
    target.mrlBg = null;
  }
}
