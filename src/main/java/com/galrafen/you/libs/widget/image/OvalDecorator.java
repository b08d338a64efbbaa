/*
 * Clips the host view to an oval through its outline, and strokes an oval border on top when a
 * stroke paint is given. init installs the outline provider and turns on outline clipping.
 * drawMasked returns false so the host draws normally, and clipsToOutline returning true makes the
 * host force a 1:1 ratio while measuring.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

@SuppressWarnings({"WeakerAccess", "unused"})
public class OvalDecorator implements ShapeDecorator {
    private Paint strokePaint;

    private final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Until the view has a measured size the outline is left unset.
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                outline.setOval(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }
    };

    @Override
    public boolean drawMasked(DecoratorHost view, Canvas canvas) {
        return false;
    }

    @Override
    public void draw(DecoratorHost view, Canvas canvas) {
        if (strokePaint == null) {
            return;
        }

        Rect clip = canvas.getClipBounds();
        RectF bounds = new RectF();
        bounds.set(clip);

        float stroke = strokePaint.getStrokeWidth();
        float halfStroke = stroke / 2f;
        // Insetting by half the stroke keeps the whole line inside the clipped oval.
        bounds.inset(halfStroke, halfStroke);

        canvas.drawOval(bounds, strokePaint);
    }

    @Override
    public void init(DecoratorHost view, float cornerRadius, float[] cornerRadii, Paint strokePaint) {
        this.strokePaint = strokePaint;
        view.getView().setOutlineProvider(outlineProvider);
        view.getView().setClipToOutline(true);
    }

    @Override
    public boolean clipsToOutline() {
        return true;
    }
}
