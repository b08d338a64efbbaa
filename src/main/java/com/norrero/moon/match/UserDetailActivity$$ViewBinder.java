/*
 * Connects the profile screen's fields to the views of its inflated layout and routes taps to its
 * onClick. For each field, bind finds the view by id through the Finder, casts it to the field's
 * type and stores it on the target. For five ids it also attaches a listener that passes the tap
 * on. The quoted description strings only appear in the exception thrown when a required view is
 * missing or cannot be cast. unbind clears every field reference that bind set, in the same order.
 */
package com.norrero.moon.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.flipped.gobump.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;

/**
 * The bound T extends UserDetailActivity, so bind can write the activity's package-private fields
 * and call its onClick directly. source is the object searched for views, which for an activity
 * bound through ButterKnife.bind is the activity itself.
 */
public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws instead of returning null, so once bind returns, each of these
    // fields is non-null until unbind runs.
    target.mBanner = (BGABanner) finder.castView((View) finder.findRequiredView(source, R.id.banner_ud, "field 'mBanner'"), R.id.banner_ud, "field 'mBanner'");
    target.mAppbar = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'"), R.id.appbar, "field 'mAppbar'");
    // view is a scratch local reused for each id that needs both a field and a click listener. The
    // found view is cast for the field and given the listener without a second lookup.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_ud_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_ud_back, "field 'mIvBack'");
    // DebouncingOnClickListener ignores taps until the main thread re-enables it, then calls
    // doClick. doClick passes the tapped view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_ud_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = (ImageView) finder.castView(view, R.id.iv_ud_more, "field 'mIvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id belongs to the IM kit library's resource class rather than the app's own R, so the
    // layout must contain the top bar under that library's id.
    target.mLltopbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, io.rong.imkit.R.id.ll_top, "field 'mLltopbar'"), io.rong.imkit.R.id.ll_top, "field 'mLltopbar'");
    target.mRvFeatures = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_ud_features, "field 'mRvFeatures'"), R.id.rv_ud_features, "field 'mRvFeatures'");
    target.mRvFavoriteFeatures = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_ud_favorite_features, "field 'mRvFavoriteFeatures'"), R.id.rv_ud_favorite_features, "field 'mRvFavoriteFeatures'");
    target.mTvTopName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ud_top_name, "field 'mTvTopName'"), R.id.tv_ud_top_name, "field 'mTvTopName'");
    target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ud_name, "field 'mTvName'"), R.id.tv_ud_name, "field 'mTvName'");
    target.mTvSex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ud_sex, "field 'mTvSex'"), R.id.tv_ud_sex, "field 'mTvSex'");
    target.mTvSexuality = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ud_sexuality, "field 'mTvSexuality'"), R.id.tv_ud_sexuality, "field 'mTvSexuality'");
    target.mTvAge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ud_age, "field 'mTvAge'"), R.id.tv_ud_age, "field 'mTvAge'");
    target.mTvAboutMe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ud_aboutme, "field 'mTvAboutMe'"), R.id.tv_ud_aboutme, "field 'mTvAboutMe'");
    target.mTvAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ud_address, "field 'mTvAddress'"), R.id.tv_ud_address, "field 'mTvAddress'");
    target.mIvMesex = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ud_mesex, "field 'mIvMesex'"), R.id.iv_ud_mesex, "field 'mIvMesex'");
    target.mIvMeseaking = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ud_meseaking, "field 'mIvMeseaking'"), R.id.iv_ud_meseaking, "field 'mIvMeseaking'");
    target.mLLabout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_ud_about, "field 'mLLabout'"), R.id.ll_ud_about, "field 'mLLabout'");
    target.mLLMyTags = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_mytag, "field 'mLLMyTags'"), R.id.ll_mytag, "field 'mLLMyTags'");
    target.mLLLike = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_like, "field 'mLLLike'"), R.id.ll_like, "field 'mLLLike'");
    // mViewAbout is declared as a plain View, so no cast is needed and the found view is stored as
    // is.
    target.mViewAbout = (View) finder.findRequiredView(source, R.id.view_ud, "field 'mViewAbout'");
    target.mIvFlashchat = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_flashchat, "field 'mIvFlashchat'"), R.id.iv_user_flashchat, "field 'mIvFlashchat'");
    target.mTvmyfeature = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_myfeature, "field 'mTvmyfeature'"), R.id.tv_myfeature, "field 'mTvmyfeature'");
    target.ivNearby = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_nearby, "field 'ivNearby'"), R.id.iv_user_nearby, "field 'ivNearby'");
    target.mLLoutFlashChat = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_flashchat_out, "field 'mLLoutFlashChat'"), R.id.ll_flashchat_out, "field 'mLLoutFlashChat'");
    target.mLlAddress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_address, "field 'mLlAddress'"), R.id.ll_address, "field 'mLlAddress'");
    target.mIvUserFlashchat = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_flash_chat_btn, "field 'mIvUserFlashchat'"), R.id.iv_flash_chat_btn, "field 'mIvUserFlashchat'");
    target.llShadowLayout = (ShadowLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_3, "field 'llShadowLayout'"), R.id.ll_3, "field 'llShadowLayout'");
    // The like and dislike images take the same field-plus-listener path as the back and more
    // buttons, and onClick tells all four apart by id.
    view = (View) finder.findRequiredView(source, R.id.rl_user_like, "field 'rlUserLike' and method 'onClick'");
    target.rlUserLike = (ImageView) finder.castView(view, R.id.rl_user_like, "field 'rlUserLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_user_dislike, "field 'rlUserDislike' and method 'onClick'");
    target.rlUserDislike = (ImageView) finder.castView(view, R.id.rl_user_dislike, "field 'rlUserDislike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserOnlineActive = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_online_active, "field 'mUserOnlineActive'"), R.id.iv_user_online_active, "field 'mUserOnlineActive'");
    target.mUserOnlineRencent = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_user_online_rencent, "field 'mUserOnlineRencent'"), R.id.iv_user_online_rencent, "field 'mUserOnlineRencent'");
    target.ivDetailVipTag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_detail_vip_tag, "field 'ivDetailVipTag'"), R.id.iv_detail_vip_tag, "field 'ivDetailVipTag'");
    // ll_flashchat has a click handler but no field, so the view is only wired and never stored.
    // It is the one listener id with no entry in unbind.
    view = (View) finder.findRequiredView(source, R.id.ll_flashchat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are cleared here; the click listeners attached in bind are left on their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mBanner = null;
    target.mAppbar = null;
    target.mIvBack = null;
    target.mIvMore = null;
    target.mLltopbar = null;
    target.mRvFeatures = null;
    target.mRvFavoriteFeatures = null;
    target.mTvTopName = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvSexuality = null;
    target.mTvAge = null;
    target.mTvAboutMe = null;
    target.mTvAddress = null;
    target.mIvMesex = null;
    target.mIvMeseaking = null;
    target.mLLabout = null;
    target.mLLMyTags = null;
    target.mLLLike = null;
    target.mViewAbout = null;
    target.mIvFlashchat = null;
    target.mTvmyfeature = null;
    target.ivNearby = null;
    target.mLLoutFlashChat = null;
    target.mLlAddress = null;
    target.mIvUserFlashchat = null;
    target.llShadowLayout = null;
    target.rlUserLike = null;
    target.rlUserDislike = null;
    target.mUserOnlineActive = null;
    target.mUserOnlineRencent = null;
    target.ivDetailVipTag = null;
  }
}
