package com.galrafen.you.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.flipped.gobump.R;

/**
 * Simple filled triangular arrow pointing in one of four directions, with custom fill color
 * and size.
 */
public class TriangleView extends View {
    /**
     * The defaults are used directly as pixel sizes when wrap_content or no size is given.
     */
    private final int defaultWidth = 48;
    private final int defaultHeight = 24;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private int arrowColor = 0xFF1A1A1A;
    /**
     * Mode 3 matches no branch in buildArrowPath, so the default arrow points right.
     */
    private int arrowMode = 3;
    private Paint fillPaint;
    private Path arrowPath;

    public TriangleView(Context context) {
        this(context, null);
    }

    /**
     * Resolve width/height based on MeasureSpec (compatible with EXACTLY/AT_MOST/UNSPECIFIED).
     *
     * @param measureSpec Measure specification
     * @param defaultSize Default size (used as reference for AT_MOST)
     * @return           Final size
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int lastSize;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                lastSize = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // The default is capped by the space available. Example: AT_MOST 30 with a default
                // of 48 gives 30.
                lastSize = Math.min(specSize, defaultSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                lastSize = defaultSize;
                break;
            default:
                lastSize = 0;
        }
        return lastSize;
    }

    /**
     * Read color and direction mode from attributes and initialize Paint/Path.
     *
     * @param context Context
     * @param attrs   Attribute set (can be null)
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
                arrowColor = array.getColor(R.styleable.TriangleView_triangleColor, arrowColor);
                arrowMode = array.getInt(R.styleable.TriangleView_triangleMode, arrowMode);
            } catch (Exception ignore) {
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
        // Paint and Path are created even without attrs, so setColor and onDraw work on views
        // built from code.
        fillPaint = new Paint();
        fillPaint.setColor(arrowColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        arrowPath = new Path();
    }

    /**
     * Build an arrow path based on the direction mode and current width/height.
     */
    private void buildArrowPath() {
        arrowPath.reset();
        // Modes: 4 down, 2 up, 1 left, anything else right. Example: down at 48x24 gives (0,0),
        // (48,0), (24,24).
        if (arrowMode == 4) {
            // 朝下
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(measuredWidth, 0);
            arrowPath.lineTo(measuredWidth / 2f, measuredHeight);
        } else if (arrowMode == 2) {
            // 朝上
            arrowPath.moveTo(measuredWidth / 2f, 0);
            arrowPath.lineTo(0, measuredHeight);
            arrowPath.lineTo(measuredWidth, measuredHeight);
        } else if (arrowMode == 1) {
            // 朝左
            arrowPath.moveTo(measuredWidth, 0);
            arrowPath.lineTo(measuredWidth, measuredHeight);
            // Left and right halve the height with integer division, so a height of 25 gives a tip
            // at 12. Up and down use float halves.
            arrowPath.lineTo(0, measuredHeight / 2);
        } else {
            // 朝右
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(measuredWidth, measuredHeight / 2);
            arrowPath.lineTo(0, measuredHeight);
        }
        arrowPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from the measured size on every draw, so a mode change only needs
        // invalidate, not a new layout.
        buildArrowPath();
        canvas.drawPath(arrowPath, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size super computes is replaced by the one set on the next lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureSize(widthMeasureSpec, defaultWidth);
        measuredHeight = measureSize(heightMeasureSpec, defaultHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Set arrow color and redraw.
     *
     * @param color Color value (ARGB)
     */
    public void setColor(int color) {
        arrowColor = color;
        fillPaint.setColor(arrowColor);
        invalidate();
    }

    /**
     * Set arrow direction mode and redraw when changed.
     *
     * @param modeCommon 1 left, 2 up, 4 down, any other value right
     */
    public void setMode(int modeCommon) {
        if (this.arrowMode == modeCommon) {
            return;
        }
        this.arrowMode = modeCommon;
        invalidate();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * This annotation has no members and is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ArrowModeDef {
    }
}
