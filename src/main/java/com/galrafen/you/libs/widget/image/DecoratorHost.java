/*
 * Gives decorators the host view and a call into its default drawing.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Canvas;

interface DecoratorHost {
    ShapeImageView getView();
    void drawSuper(Canvas canvas);
}
