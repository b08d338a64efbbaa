/*
 * Connects a ProfileActivity's layout to its view fields and its click handler. bind looks up each
 * id in the source, casts the view to the field's type and stores it on the target. It also puts a
 * debounced listener on six views, and each listener forwards to target.onViewClicked, which
 * switches on the view id. unbind clears the view fields so the activity stops holding them, while
 * the listeners stay on the views. The description strings appear only in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.norrero.moon.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipped.gobump.R;

public class  ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the listeners read target rather than view, so
    // reassigning it does not affect them.
    View view;
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // castView casts to the field's declared type and throws with this description if the layout's
    // view is of another class.
    target.mView = finder.castView(view, R.id.view, "field 'mView'");
    // The avatar is both a field and a click source, so the same view is cast and then given a
    // listener.
    view = finder.findRequiredView(source, R.id.iv_myprofile_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = finder.castView(view, R.id.iv_myprofile_avatar, "field 'mIvAvatar'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_me_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_me_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_me_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_me_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_me_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_me_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_me_mtagnum, "field 'mTvmyTagnum'");
    target.mTvmyTagnum = finder.castView(view, R.id.tv_me_mtagnum, "field 'mTvmyTagnum'");
    view = finder.findRequiredView(source, R.id.tv_me_fav_tagnum, "field 'mTvFavTagNum'");
    target.mTvFavTagNum = finder.castView(view, R.id.tv_me_fav_tagnum, "field 'mTvFavTagNum'");
    view = finder.findRequiredView(source, R.id.tv_vip_tag, "field 'mTvVipTag'");
    target.mTvVipTag = finder.castView(view, R.id.tv_vip_tag, "field 'mTvVipTag'");
    view = finder.findRequiredView(source, R.id.tv_subscribed, "field 'tvSubscribed'");
    target.tvSubscribed = finder.castView(view, R.id.tv_subscribed, "field 'tvSubscribed'");
    view = finder.findRequiredView(source, R.id.tv_vip_day_title, "field 'mTvVipDayTitle'");
    target.mTvVipDayTitle = finder.castView(view, R.id.tv_vip_day_title, "field 'mTvVipDayTitle'");
    view = finder.findRequiredView(source, R.id.tv_me_private_photo, "field 'mtvMePrivatePhoto'");
    target.mtvMePrivatePhoto = finder.castView(view, R.id.tv_me_private_photo, "field 'mtvMePrivatePhoto'");
    view = finder.findRequiredView(source, R.id.tv_me_private_video, "field 'mtvMePrivateVideo'");
    target.mtvMePrivateVideo = finder.castView(view, R.id.tv_me_private_video, "field 'mtvMePrivateVideo'");
    view = finder.findRequiredView(source, R.id.tv_me_flash_chat, "field 'mtvMeFlashChat'");
    target.mtvMeFlashChat = finder.castView(view, R.id.tv_me_flash_chat, "field 'mtvMeFlashChat'");
    view = finder.findRequiredView(source, R.id.iv_vip_tag, "field 'ivVipTag'");
    target.ivVipTag = finder.castView(view, R.id.iv_vip_tag, "field 'ivVipTag'");
    view = finder.findRequiredView(source, R.id.rl_vip_layout, "field 'mRlVipLayout'");
    target.mRlVipLayout = finder.castView(view, R.id.rl_vip_layout, "field 'mRlVipLayout'");
    view = finder.findRequiredView(source, R.id.iv_me_btn_private_photo, "field 'mIvMeBtnPrivate'");
    target.mIvMeBtnPrivate = finder.castView(view, R.id.iv_me_btn_private_photo, "field 'mIvMeBtnPrivate'");
    view = finder.findRequiredView(source, R.id.iv_me_btn_private_video, "field 'mIvMeBtnVideo'");
    target.mIvMeBtnVideo = finder.castView(view, R.id.iv_me_btn_private_video, "field 'mIvMeBtnVideo'");
    view = finder.findRequiredView(source, R.id.iv_me_btn_flash_chat, "field 'mIvMeBtnFlashChat'");
    target.mIvMeBtnFlashChat = finder.castView(view, R.id.iv_me_btn_flash_chat, "field 'mIvMeBtnFlashChat'");
    view = finder.findRequiredView(source, R.id.iv_vip_bg, "field 'ivVipBg'");
    target.ivVipBg = finder.castView(view, R.id.iv_vip_bg, "field 'ivVipBg'");
    view = finder.findRequiredView(source, R.id.iv_me_profile_bg, "field 'mIvMeProfileBg'");
    target.mIvMeProfileBg = finder.castView(view, R.id.iv_me_profile_bg, "field 'mIvMeProfileBg'");
    view = finder.findRequiredView(source, R.id.tv_premium_right, "field 'mTvPremiumRight'");
    target.mTvPremiumRight = finder.castView(view, R.id.tv_premium_right, "field 'mTvPremiumRight'");
    // This id comes from the io.rong.imkit R class rather than the app's own, matching the @Bind
    // on mPagView; it must still resolve to a view in the bound layout.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.pag_bg, "field 'mPagView'");
    target.mPagView = finder.castView(view, io.rong.imkit.R.id.pag_bg, "field 'mPagView'");
    view = finder.findRequiredView(source, R.id.ll_me_video, "field 'mVideoLl'");
    target.mVideoLl = finder.castView(view, R.id.ll_me_video, "field 'mVideoLl'");
    view = finder.findRequiredView(source, R.id.ll_me_photo, "field 'mPhotoLl'");
    target.mPhotoLl = finder.castView(view, R.id.ll_me_photo, "field 'mPhotoLl'");
    view = finder.findRequiredView(source, R.id.ll_meprofile_private, "field 'mPrivateLl' and method 'onViewClicked'");
    target.mPrivateLl = finder.castView(view, R.id.ll_meprofile_private, "field 'mPrivateLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Back, settings, help and edit have no field, so only a listener is attached and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meprofile_settings, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meprofile_help, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meprofile_edit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the same 25 fields that bind assigned; the six click listeners stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    // Several countdown callbacks in ProfileActivity check these fields for null, so they skip
    // their updates once the fields are cleared here.
    target.mView = null;
    target.mIvAvatar = null;
    target.mTvAddress = null;
    target.mTvName = null;
    target.mTvAge = null;
    target.mTvmyTagnum = null;
    target.mTvFavTagNum = null;
    target.mTvVipTag = null;
    target.tvSubscribed = null;
    target.mTvVipDayTitle = null;
    target.mtvMePrivatePhoto = null;
    target.mtvMePrivateVideo = null;
    target.mtvMeFlashChat = null;
    target.ivVipTag = null;
    target.mRlVipLayout = null;
    target.mIvMeBtnPrivate = null;
    target.mIvMeBtnVideo = null;
    target.mIvMeBtnFlashChat = null;
    target.ivVipBg = null;
    target.mIvMeProfileBg = null;
    target.mTvPremiumRight = null;
    target.mPagView = null;
    target.mVideoLl = null;
    target.mPhotoLl = null;
    target.mPrivateLl = null;
  }
}
