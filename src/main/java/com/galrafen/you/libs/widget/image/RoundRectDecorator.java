/*
 * Clips the host view to a rectangle with one shared corner radius via its outline, and strokes a
 * matching border when a stroke paint is given. init stores the radius and paint and enables
 * outline clipping. drawMasked returns false so the host draws normally, and clipsToOutline
 * returns false so the host keeps its configured aspect ratio.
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
public class RoundRectDecorator implements ShapeDecorator {
    private Paint strokePaint;
    private float cornerRadius;

    private final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), cornerRadius);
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
        bounds.inset(halfStroke, halfStroke);

        // The border radius shrinks by half the stroke so the line follows the clipped edge. For
        // example, radius 6 with a 12 px stroke gives 0, and a plain rectangle is drawn instead.
        float adjustedRadius = cornerRadius - halfStroke;
        if (adjustedRadius > 0) {
            canvas.drawRoundRect(bounds, adjustedRadius, adjustedRadius, strokePaint);
        } else {
            canvas.drawRect(bounds, strokePaint);
        }
    }

    @Override
    public void init(DecoratorHost view, float cornerRadius, float[] cornerRadii, Paint strokePaint) {
        this.cornerRadius = cornerRadius;
        this.strokePaint = strokePaint;
        view.getView().setOutlineProvider(outlineProvider);
        view.getView().setClipToOutline(true);
    }

    @Override
    public boolean clipsToOutline() {
        return false;
    }
}
