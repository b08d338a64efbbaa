package com.galrafen.you.libs.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Plain image view used for headers, avatars and tags; images are loaded into it by ImageLoader
 * and ImageLoader2.
 */
public class YHAUserdetailRotateView extends AppCompatImageView {
    public YHAUserdetailRotateView(Context context) {
        super(context);
    }

    public YHAUserdetailRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YHAUserdetailRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
