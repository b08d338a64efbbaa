/*
 * Clips a RelativeLayout and its children to a rectangle with 12 dp rounded corners.
 */
package com.galrafen.you.libs.widget.rclayout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose content is clipped to rounded corners (the tag tiles of the body-type
 * picker).
 */
public class MMaskConstant extends RelativeLayout {

    public MMaskConstant(Context context) {
        this(context, null);
    }

    public MMaskConstant(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once, at construction; at a density of 3.0 the radius is 36 px.
        final float radius = 12 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline would only shape the shadow, and children would still draw
        // into the corners.
        setClipToOutline(true);
    }
}
