/*
 * Each page is created in instantiateItem, removed in destroyItem and matched back by identity,
 * because the object handed to the ViewPager is the PhotoView itself. Since getItemPosition
 * answers POSITION_NONE, a notifyDataSetChanged call drops and rebuilds every page. Tapping a
 * loaded photo finishes the activity passed to the constructor.
 */
package com.norrero.moon.me.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.flipped.gobump.R;
import com.galrafen.you.libs.bean.MediaBean;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pager of zoomable previews, with one PhotoView per MediaBean built fresh for every
 * page.
 */
public class UMain extends PagerAdapter {

    private final List<MediaBean> wrapperSpec;
    private final AppCompatActivity hairyWork;
    private final int mType;

    public UMain(List<MediaBean> mWorks, AppCompatActivity activity,  int type) {


        this.wrapperSpec = mWorks;
        this.hairyWork = activity;
        this.mType = type;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // A new PhotoView is made on each call, so no view is reused between pages.
        PhotoView mImageView =  new PhotoView(hairyWork);

        // Only a bean whose preview URL is not null gets an image request, a place in the
        // container and the tap listener.
        if(wrapperSpec.get(position).getPreview_url()!=null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.priority(Priority.IMMEDIATE); // 设置加载图片的优先级（高）
            options.placeholder(R.drawable.point_muted_original);
            // Glide loads the URL into the view, shows the placeholder until the image arrives,
            // and skips any transition animation.
            RequestBuilder<?> builder = Glide.with(hairyWork).load(new GlideUrl(wrapperSpec.get(position).getPreview_url())).apply(options).dontAnimate();
            builder.into(mImageView);
            container.addView(mImageView);
            mImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    hairyWork.finish();
                }
            });
        }


        return mImageView;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return wrapperSpec!=null ? wrapperSpec.size(): 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }


}
