/*
 * Shapes an image view with a separate radius per corner. drawMasked renders the view into an
 * ARGB_8888 bitmap, erases each rounded corner with a DST_OUT paint and copies the bitmap onto the
 * real canvas. draw then strokes a matching rounded border. init must run first, since it stores
 * the radii and builds the paints both methods use; the radii order is top-left, top-right,
 * bottom-right, bottom-left.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class CornerRadiiDecorator implements ShapeDecorator {

    private Paint fillPaint;
    private float[] cornerRadii;
    private Paint clearPaint;
    private Paint maskPaint;

    /**
     * Returns false for a zero-sized view so the host falls back to its normal draw. Otherwise
     * returns true, telling the host the content is already on the canvas.
     */
    @Override
    public boolean drawMasked(DecoratorHost view, Canvas canvas) {
        int w = view.getView().getWidth();
        int h = view.getView().getHeight();
        if (w <= 0 || h <= 0) return false;

        Rect clip = canvas.getClipBounds();
        RectF bounds = new RectF();
        bounds.set(clip);

        // 오프스크린 레이어 생성
        Bitmap offscreen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(offscreen);

        // 레이어에 그리기 (stroke + content)
        view.drawSuper(layerCanvas);

        // cut every rounded corner out of the layer
        for (int i = 0; i < cornerRadii.length; i++) {
            drawCorner(layerCanvas, w, h, i);
        }

        // 결과를 원본 캔버스에 그림
        canvas.drawBitmap(offscreen, 0, 0, maskPaint);

        // The bitmap is recycled straight after use, so every frame allocates a fresh w by h
        // bitmap.
        if (offscreen != null && !offscreen.isRecycled()) offscreen.recycle();
        return true;
    }

    /**
     * Builds the region between the corner point and the quarter circle of radius r, then erases
     * it from the layer. For top-left with r = 10: start at (0,0), line to (10,0), arc in the
     * square (0,0)-(20,20) from -90 degrees sweeping -90 to (0,10), then close back to (0,0).
     */
    private void drawCorner(Canvas canvas, int w, int h, int idx) {
        float r = cornerRadii[idx]; // top-left, top-right, bottom-right, bottom-left
        // A negative radius is skipped too, leaving that corner square.
        if (r <= 0) return; // radius가 0이면 건너뜀

        Path p = new Path();
        if (idx == 0) {
            // top-left
            p.moveTo(0, 0);
            p.lineTo(r, 0);
            p.arcTo(new RectF(0, 0, 2 * r, 2 * r), -90, -90);
        } else if (idx == 1) {
            // top-right
            p.moveTo(w, 0);
            p.lineTo(w, r);
            p.arcTo(new RectF(w - 2 * r, 0, w, 2 * r), 0, -90);
        } else if (idx == 2) {
            // bottom-right
            p.moveTo(w, h);
            p.lineTo(w - r, h);
            p.arcTo(new RectF(w - 2 * r, h - 2 * r, w, h), 90, -90);
        } else {
            // bottom-left
            p.moveTo(0, h);
            p.lineTo(0, h - r);
            p.arcTo(new RectF(0, h - 2 * r, 2 * r, h), 180, -90);
        }
        p.close();
        canvas.drawPath(p, clearPaint);
    }

    @Override
    public boolean clipsToOutline() {
        return false;
    }

    /**
     * Insets the border by half the stroke width so the whole line stays inside the clip. Each
     * radius shrinks by the same amount, floored at 0, so the border follows the erased corners.
     * With a 4 px stroke and a 10 px radius, the bounds inset by 2 and the radius becomes 8.
     */
    @Override
    public void draw(DecoratorHost view, Canvas canvas) {
        if (fillPaint == null) {
            return;
        }
        Rect clip = canvas.getClipBounds();
        RectF bounds = new RectF();
        bounds.set(clip);

        float stroke = fillPaint.getStrokeWidth();
        float halfStroke = stroke / 2f;
        bounds.inset(halfStroke, halfStroke);

        Path p = new Path();
        float[] radii = new float[8];
        for (int i = 0; i < cornerRadii.length; i++) {
            float r = cornerRadii[i] - halfStroke;
            // addRoundRect takes an x and a y radius per corner, so corner i fills slots 2i and
            // 2i+1 with the same value.
            radii[2 * i + 1] = radii[2 * i] = Math.max(r, 0f);
        }
        p.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.drawPath(p, fillPaint);
    }

    /**
     * Keeps the radii array by reference and ignores cornerRadius. maskPaint has no transfer mode,
     * so the layer is drawn normally onto the canvas.
     */
    @Override
    public void init(DecoratorHost view, float cornerRadius, float[] cornerRadii, Paint fillPaint) {
        this.cornerRadii = cornerRadii;
        this.fillPaint = fillPaint;

        // clear mask paint
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever the path covers it; the white colour only
        // supplies full alpha, not a visible colour.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(null);
    }
}
