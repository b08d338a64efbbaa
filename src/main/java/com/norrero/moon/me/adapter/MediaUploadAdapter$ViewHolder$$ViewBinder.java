/*
 * Copies the views of one upload tile into a MediaUploadAdapter.ViewHolder and later releases
 * them. bind looks up each id in source through the Finder and casts it to the field's type, and
 * unbind sets the same seven fields back to null. The fields hold nothing usable before bind has
 * run or after unbind.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipped.gobump.R;
import com.galrafen.you.libs.widget.image.YHAUserdetailRotateView;

/**
 * Binds the seven upload-tile views into the holder. findRequiredView fails if an id is absent.
 * unbind clears the fields.
 */
public class MediaUploadAdapter$ViewHolder$$ViewBinder<T extends MediaUploadAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. Only the field assignments keep the views.
    View view;
    // The quoted text names the field in the error raised when the id is missing. That error ends
    // bind, so fields later in the list stay unset.
    view = (View) finder.findRequiredView(source, R.id.ll_photoselect, "field 'mLlphotoselect'");
    target.mLlphotoselect = (RelativeLayout) finder.castView(view, R.id.ll_photoselect, "field 'mLlphotoselect'");
    view = (View) finder.findRequiredView(source, R.id.iv_photo_image, "field 'mIvPhoto'");
    target.mIvPhoto = (YHAUserdetailRotateView) finder.castView(view, R.id.iv_photo_image, "field 'mIvPhoto'");
    view = (View) finder.findRequiredView(source, R.id.view_upload, "field 'mUpView'");
    // mUpView is declared as a plain View, so the found view is stored without castView.
    target.mUpView = view;
    view = (View) finder.findRequiredView(source, R.id.progress_upload, "field 'mProgress'");
    target.mProgress = (ProgressBar) finder.castView(view, R.id.progress_upload, "field 'mProgress'");
    view = (View) finder.findRequiredView(source, R.id.iv_upload_err, "field 'mIvErr'");
    target.mIvErr = (ImageView) finder.castView(view, R.id.iv_upload_err, "field 'mIvErr'");
    view = (View) finder.findRequiredView(source, R.id.iv_upload_reup, "field 'mIvReUp'");
    target.mIvReUp = (ImageView) finder.castView(view, R.id.iv_upload_reup, "field 'mIvReUp'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  @Override public void unbind(T target) {
    target.mLlphotoselect = null;
    target.mIvPhoto = null;
    target.mUpView = null;
    target.mProgress = null;
    target.mIvErr = null;
    target.mIvReUp = null;
    target.mTvTime = null;
  }
}
