/*
 * Pager adapter that builds one rounded-corner image per cover entry, sized to the width and
 * height given at construction, and loads the cover URL into it, with a placeholder drawable as
 * fallback. Each page is keyed by its own view: instantiateItem adds and returns the view,
 * isViewFromObject compares by identity, and destroyItem removes that same view from the
 * container. setPrimaryItem records the page on screen so getCurrentView can return it.
 */
package com.norrero.moon.match.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Priority;
import com.galrafen.you.libs.bean.YUfab;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import app.util2.ImageLoader;

import io.rong.imkit.R;

import java.util.List;

/**
 * Describe: 展示封面图片的ViewPager适配器
 */
public class CoverPagerAdapter extends PagerAdapter {
    private final List<YUfab> covers;
    private final int width;
    private final int height;
    private View currentView;

    public CoverPagerAdapter(List<YUfab> covers, int width, int height) {

        this.covers = covers;
        this.width = width;
        this.height = height;

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view == o;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        // A null cover list is treated as empty, giving zero pages.
        if (covers != null) {

            return covers.size();

        } else {

            return 0;

        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);
        // currentView stays null until the pager first calls setPrimaryItem, so callers of
        // getCurrentView must handle null.
        currentView = (View) object;

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ShapeImageView.Builder(container.getContext())
                .setShapeType(0)
                .setCornerRadius(container.getContext().getResources().getDimensionPixelOffset(R.dimen.presenterDouble_b5))
                .build();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set as background so something shows while the remote image loads or
        // if it never arrives.
        imageView.setBackground(container.getContext().getResources().getDrawable(R.drawable.util_draft));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // A null or empty URL loads the placeholder resource at the page size instead of making a
        // remote request.
        if (TextUtils.isEmpty(covers.get(position).getUrl())) {
            ImageLoader.loadResourceImageSized(imageView, R.drawable.util_draft, width, height);
        } else {
            ImageLoader.loadImageWithPriority(imageView, covers.get(position).getUrl(), width, height, Priority.NORMAL);
        }

        container.addView(imageView);

        return imageView;
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are keyed by the views from instantiateItem, so for them this returns
        // POSITION_NONE, which makes the pager rebuild each page on notifyDataSetChanged.
        if (object instanceof YUfab) {
            return 0;
        } else {
            return POSITION_NONE;
        }
    }

}
