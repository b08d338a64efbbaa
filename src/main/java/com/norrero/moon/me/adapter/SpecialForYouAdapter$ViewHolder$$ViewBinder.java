/*
 * Fills the twelve view fields of SpecialForYouAdapter.ViewHolder from one card's item view and
 * releases them again. bind resolves each id through the Finder in a fixed order, and unbind nulls
 * the same fields. The adapter's like-button callbacks check mIvLike for null because a server
 * reply can arrive after unbind has run.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

/**
 * Binds each ViewHolder field by id. findRequiredView fails with the quoted field name when the
 * layout lacks that id, and castView converts to the field's type.
 */
public class SpecialForYouAdapter$ViewHolder$$ViewBinder<T extends SpecialForYouAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id throws at its lookup. Fields bound before it stay set, and those after it stay
   * null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_special_txt, "field 'mTvTxt'");
    // castView is generic, so its return type follows the assigned field and no explicit cast is
    // written.
    target.mTvTxt = finder.castView(view, R.id.tv_special_txt, "field 'mTvTxt'");
    view = finder.findRequiredView(source, R.id.tv_special_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_special_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_special_emptyname, "field 'mIvEmpty'");
    target.mIvEmpty = finder.castView(view, R.id.iv_special_emptyname, "field 'mIvEmpty'");
    view = finder.findRequiredView(source, R.id.iv_special_vip, "field 'mIvVip'");
    target.mIvVip = finder.castView(view, R.id.iv_special_vip, "field 'mIvVip'");
    // mIvLike is read again inside asynchronous request callbacks, after this bind has returned.
    view = finder.findRequiredView(source, R.id.iv_special_like_btn, "field 'mIvLike'");
    target.mIvLike = finder.castView(view, R.id.iv_special_like_btn, "field 'mIvLike'");
    view = finder.findRequiredView(source, R.id.rv_special, "field 'mRvTags'");
    // The adapter gives this list a new layout manager and tag adapter on every bind.
    target.mRvTags = finder.castView(view, R.id.rv_special, "field 'mRvTags'");
    view = finder.findRequiredView(source, R.id.iv_avatar_special, "field 'mivImage'");
    target.mivImage = finder.castView(view, R.id.iv_avatar_special, "field 'mivImage'");
    // This id comes from io.rong.imkit's R and must match the one on the ViewHolder annotation.
    view = finder.findRequiredView(source, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
    target.mRlBg = finder.castView(view, io.rong.imkit.R.id.rl_bg, "field 'mRlBg'");
    view = finder.findRequiredView(source, R.id.tv_special_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_special_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.iv_user_online_active, "field 'mivOnline'");
    target.mivOnline = finder.castView(view, R.id.iv_user_online_active, "field 'mivOnline'");
    view = finder.findRequiredView(source, R.id.iv_user_online_recent, "field 'mivRecent'");
    target.mivRecent = finder.castView(view, R.id.iv_user_online_recent, "field 'mivRecent'");
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
    // mBottomView is a plain View, so no cast is needed.
    target.mBottomView = view;
  }

  /**
   * Nulls every field set in bind. A holder used after this has null fields, which is why the
   * adapter tests mIvLike before touching it.
   */
  @Override
  public void unbind(T target) {
    target.mTvTxt = null;
    target.mTvName = null;
    target.mIvEmpty = null;
    target.mIvVip = null;
    target.mIvLike = null;
    target.mRvTags = null;
    target.mivImage = null;
    target.mRlBg = null;
    target.mTvAge = null;
    target.mivOnline = null;
    target.mivRecent = null;
    target.mBottomView = null;
  }
}
