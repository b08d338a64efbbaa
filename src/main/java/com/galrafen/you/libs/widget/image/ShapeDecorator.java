/*
 * Shapes ShapeImageView: init once, drawMasked may replace drawing, draw adds borders,
 * clipsToOutline guides measuring.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Canvas;
import android.graphics.Paint;

interface ShapeDecorator {
    boolean drawMasked(DecoratorHost view, Canvas canvas);

    boolean clipsToOutline();

    void init(DecoratorHost view, float cornerRadius, float[] cornerRadii, Paint strokePaint);

    void draw(DecoratorHost view, Canvas canvas);
}
