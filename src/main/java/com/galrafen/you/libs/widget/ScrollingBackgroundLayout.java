/*
 * Draws one bitmap, scaled to the view's width, repeated down the view and moved upward step by
 * step as an endless background behind the child views. onSizeChanged or setSrcBitmap scales the
 * bitmap and works out how many tiles cover the height; onDraw paints the tiles and the mask color
 * and reposts scrollRunnable while scrolling is true. scrollRunnable shifts offsetY and calls
 * invalidate, which brings onDraw back, so the scrolling flag steers that loop together with
 * startScrolling and stopScrolling.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flipped.gobump.R;

/**
 * Vertical auto-scroll background (single bitmap tiled repeatedly).
 * Works by scaling a Drawable to the target width, drawing it multiple times vertically,
 * and continuously updating offsetY to create an infinite scrolling effect.
 */
public class ScrollingBackgroundLayout extends FrameLayout {
    /**
     * Source drawable
     */
    private Drawable srcDrawable;
    /**
     * Scaled bitmap
     */
    private Bitmap srcBitmap;
    /**
     * Brush
     */
    private final Paint paint;
    /**
     * Scroll offset (pixels)
     */
    private float offsetY = 0;
    /**
     * Scroll speed (pixels per frame)
     */
    private float scrollSpeed = 0.5f;
    /**
     * Number of extra tiles drawn below the first one
     */
    private int tileCount = 0;
    /**
     * Transform matrix
     */
    private final Matrix matrix;
    /**
     * Whether to scroll
     */
    private boolean scrolling;
    /**
     * Color drawn over the tiles (0 = none)
     */
    private final int backgroundColor;

    /**
     * Scroll control
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing to move until a bitmap has been scaled in.
            if (null == srcBitmap) {
                return;
            }
            // Once the first tile has moved fully above the top the offset wraps to 0; the tiles
            // are identical, so the jump is not visible. Example: tile 400 px, step 2.5 px, after
            // 160 steps offsetY is -400 and the next run resets it, leaving -2.5.
            if (srcBitmap.getHeight() + offsetY <= 0) {
                offsetY = 0;
            }
            offsetY -= scrollSpeed;
            invalidate();
        }
    };

    public ScrollingBackgroundLayout(Context context) {
        this(context, null);
    }

    public ScrollingBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollingBackgroundLayout);
        int speed = array.getInteger(R.styleable.ScrollingBackgroundLayout_scrollSpeed, 5);
        // The integer attribute multiplies the 0.5 px base step; the default 5 gives 2.5 px per
        // step.
        scrollSpeed = scrollSpeed * speed;
        srcDrawable = array.getDrawable(R.styleable.ScrollingBackgroundLayout_scrollSrc);
        // Defaults to true, so scrolling starts with the first onDraw rather than through
        // startScrolling, which returns early while this flag is already set.
        scrolling = array.getBoolean(R.styleable.ScrollingBackgroundLayout_autoScroll, true);
        backgroundColor = array.getColor(R.styleable.ScrollingBackgroundLayout_scrollMaskColor, 0);
        array.recycle();
        // ViewGroups skip onDraw by default; this makes it run so the tiles get painted.
        setWillNotDraw(false);
        paint = new Paint();
        matrix = new Matrix();
    }

    /**
     * Scale the bitmap to target width (preserving aspect ratio).
     *
     * @param srcBitmap Original bitmap
     * @param dstWidth  Target width
     * @return        Scaled bitmap
     */
    private Bitmap scaleBitmap(Bitmap srcBitmap, int dstWidth) {
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        float scaleX = dstWidth * 1.0f / srcWidth;
        // Works out to scaleX, so the height grows by the same factor and the aspect ratio is
        // kept: 200x100 scaled to width 400 becomes 400x200.
        float scaleY = srcHeight * (scaleX / 1.0f) / srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    public void startScrolling() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        // Only the first step is posted here; later steps are reposted from onDraw after each
        // invalidate.
        postDelayed(scrollRunnable, 5);
    }

    public void stopScrolling() {
        if (!scrolling) {
            return;
        }
        scrolling = false;
        // Drops a pending step; with the flag false onDraw posts no new one, so the loop ends.
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == srcBitmap) {
            return;
        }
        if (0 != srcBitmap.getHeight() + offsetY) {
            matrix.reset();
            matrix.postTranslate(0, offsetY);
            canvas.drawBitmap(srcBitmap, matrix, paint);
        }

        // Extra tiles are drawn only when the first tile's bottom edge is above the view's bottom.
        if (srcBitmap.getHeight() + offsetY < getMeasuredHeight()) {
            for (int i = 0; i < tileCount; i++) {
                matrix.reset();
                matrix.postTranslate(0, srcBitmap.getHeight() * (i + 1) + offsetY);
                canvas.drawBitmap(srcBitmap, matrix, paint);
            }
        }

        if (0 != backgroundColor) {
            // Painted after the tiles and, since FrameLayout draws its children after onDraw,
            // beneath the children.
            canvas.drawColor(backgroundColor);
        }

        if (scrolling) {
            getHandler().postDelayed(scrollRunnable, 5);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null == srcDrawable) {
            return;
        }
        if (!(srcDrawable instanceof BitmapDrawable)) {
            return;
        }

        if (getVisibility() == GONE) {
            return;
        }

        if (0 == w || 0 == h) {
            return;
        }

        // The bitmap is scaled only once; later size changes keep it.
        if (null != srcBitmap) {
            return;
        }

        Bitmap bitmap = ((BitmapDrawable) srcDrawable).getBitmap();
        srcBitmap = scaleBitmap(bitmap, getMeasuredWidth());
        // Enough extra tiles to fill the height even when the first is almost gone: view 1000 px,
        // tile 400 px gives 1000/400+1 = 3.
        tileCount = (getMeasuredHeight() / srcBitmap.getHeight()) + 1;
        if (!bitmap.isRecycled()) {
            bitmap.isRecycled();
            System.gc();
        }
    }

    public void setSrcBitmap(Bitmap bitmap){
        // Saves the state so scrolling resumes only if it was running; stopping first removes a
        // pending step.
        boolean scrolling = this.scrolling;
        if (scrolling){
            stopScrolling();
        }
        // Uses the current measured size, so this expects the view to have been measured.
        srcBitmap = scaleBitmap(bitmap, getMeasuredWidth());
        tileCount = (getMeasuredHeight() / srcBitmap.getHeight()) + 1;
        if (!bitmap.isRecycled()) {
            bitmap.isRecycled();
            System.gc();
        }
        if (scrolling){
            startScrolling();
        }
    }
}
