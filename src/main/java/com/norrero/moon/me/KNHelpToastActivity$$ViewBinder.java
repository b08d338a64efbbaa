/*
 * Connects the views of KNHelpToastActivity's layout to its fields and sends taps to its onClick.
 * bind looks up each id in the source with findRequiredView, casts it to the field's type with
 * castView and assigns it, so ButterKnife.bind in the activity's onCreate must run after
 * setContentView. unbind later sets the same 21 fields back to null. Nine views get a
 * DebouncingOnClickListener whose doClick passes the tapped view to target.onClick, which tells
 * them apart by id.
 */
package com.norrero.moon.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipped.gobump.R;

/**
 * T is bounded by the activity so bind can write its package-private fields and call its onClick
 * directly; ButterKnife's bind finds this binder by the target class name followed by
 * $$ViewBinder.
 */
public class KNHelpToastActivity$$ViewBinder<T extends KNHelpToastActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source, and the last argument is
        // the description used in that error. mView is the only field kept as a plain View, so it
        // needs no castView.
        target.mView = finder.findRequiredView(source, R.id.view, "field 'mView'");
        target.mTvPhotonum = finder.castView((View) finder.findRequiredView(source, R.id.tv_ed_photonum, "field 'mTvPhotonum'"), R.id.tv_ed_photonum, "field 'mTvPhotonum'");
        target.mTvCover = finder.castView((View) finder.findRequiredView(source, R.id.tv_cover, "field 'mTvCover'"), R.id.tv_cover, "field 'mTvCover'");
        target.mRvPhotos = finder.castView((View) finder.findRequiredView(source, R.id.rv_ed_photos, "field 'mRvPhotos'"), R.id.rv_ed_photos, "field 'mRvPhotos'");
        target.mRvFeatures = finder.castView((View) finder.findRequiredView(source, R.id.rv_ed_feature, "field 'mRvFeatures'"), R.id.rv_ed_feature, "field 'mRvFeatures'");
        target.mRvFavoriteFeatures = finder.castView((View) finder.findRequiredView(source, R.id.rv_ed_favorite_feature, "field 'mRvFavoriteFeatures'"), R.id.rv_ed_favorite_feature, "field 'mRvFavoriteFeatures'");
        target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_ed_name, "field 'mTvName'"), R.id.tv_ed_name, "field 'mTvName'");
        target.mTvBirth = finder.castView((View) finder.findRequiredView(source, R.id.tv_ed_birth, "field 'mTvBirth'"), R.id.tv_ed_birth, "field 'mTvBirth'");
        target.mTvGender = finder.castView((View) finder.findRequiredView(source, R.id.tv_ed_gender, "field 'mTvGender'"), R.id.tv_ed_gender, "field 'mTvGender'");
        target.mTvSexual = finder.castView((View) finder.findRequiredView(source, R.id.tv_ed_sexual, "field 'mTvSexual'"), R.id.tv_ed_sexual, "field 'mTvSexual'");
        // tv_ed_aboutme is both a field and a click source, so it is looked up once and the same
        // View is cast for the field and also given a listener; its description names both uses
        // for the error text.
        View view = finder.findRequiredView(source, R.id.tv_ed_aboutme, "field 'mTvAboutme' and method 'onClick'");
        target.mTvAboutme = finder.castView(view, R.id.tv_ed_aboutme, "field 'mTvAboutme'");
        // DebouncingOnClickListener ignores taps that arrive before the main thread has re-enabled
        // it, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked View itself is passed on, so onClick can switch on its id.
                target.onClick(v);
            }
        });
        target.mTvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_ed_address, "field 'mTvAddress'"), R.id.tv_ed_address, "field 'mTvAddress'");
        target.mIvSex = finder.castView((View) finder.findRequiredView(source, R.id.iv_sex, "field 'mIvSex'"), R.id.iv_sex, "field 'mIvSex'");
        target.mIvSexual = finder.castView((View) finder.findRequiredView(source, R.id.iv_sexual, "field 'mIvSexual'"), R.id.iv_sexual, "field 'mIvSexual'");
        target.mEditGenderTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_me_edit_gender, "field 'mEditGenderTv'"), R.id.tv_me_edit_gender, "field 'mEditGenderTv'");
        target.mEditLookTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_me_edit_look, "field 'mEditLookTv'"), R.id.tv_me_edit_look, "field 'mEditLookTv'");
        target.mSexArrowTv = finder.castView((View) finder.findRequiredView(source, R.id.iv_me_sex_arrow, "field 'mSexArrowTv'"), R.id.iv_me_sex_arrow, "field 'mSexArrowTv'");
        target.mLookArrowTv = finder.castView((View) finder.findRequiredView(source, R.id.iv_me_sexual_arrow, "field 'mLookArrowTv'"), R.id.iv_me_sexual_arrow, "field 'mLookArrowTv'");
        target.mEditGenderLl = finder.castView((View) finder.findRequiredView(source, R.id.ll_me_edit_gender, "field 'mEditGenderLl'"), R.id.ll_me_edit_gender, "field 'mEditGenderLl'");
        target.mEditLookLl = finder.castView((View) finder.findRequiredView(source, R.id.ll_ed_sexual, "field 'mEditLookLl'"), R.id.ll_ed_sexual, "field 'mEditLookLl'");
        target.mLlImgDisplayed = finder.castView((View) finder.findRequiredView(source, R.id.ll_img_displayed, "field 'mLlImgDisplayed'"), R.id.ll_img_displayed, "field 'mLlImgDisplayed'");
        // From here the local view is reused for views that have no field, only a click listener;
        // each of these eight ids has a case in the activity's onClick switch.
        view = (View) finder.findRequiredView(source, R.id.iv_ed_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_ed_post, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_ed_name, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_ed_birth, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_ed_editabme, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_ed_editfeatures, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_ed_edit_favorite_features, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_ed_address, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the same 21 fields bind set, but leaves the click listeners on the views, and those
     * listeners still refer to the target.
     */
    @Override
    public void unbind(T target) {
        target.mView = null;
        target.mTvPhotonum = null;
        target.mTvCover = null;
        target.mRvPhotos = null;
        target.mRvFeatures = null;
        target.mRvFavoriteFeatures = null;
        target.mTvName = null;
        target.mTvBirth = null;
        target.mTvGender = null;
        target.mTvSexual = null;
        target.mTvAboutme = null;
        target.mTvAddress = null;
        target.mIvSex = null;
        target.mIvSexual = null;
        target.mEditGenderTv = null;
        target.mEditLookTv = null;
        target.mSexArrowTv = null;
        target.mLookArrowTv = null;
        target.mEditGenderLl = null;
        target.mEditLookLl = null;
        target.mLlImgDisplayed = null;
    }
}
