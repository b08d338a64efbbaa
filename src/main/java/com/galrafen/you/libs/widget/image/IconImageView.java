/*
 * An AppCompatImageView with no behaviour of its own: its three constructors forward code
 * creation, XML inflation and style-attribute creation unchanged to the superclass.
 */
package com.galrafen.you.libs.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the feature icons of the filter grid.
 */
public class IconImageView extends AppCompatImageView {
    public IconImageView(Context context) {
        super(context);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
