package com.galrafen.you.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.flipped.gobump.R;

/**
 * A "CardView" container that preserves an aspect ratio.
 * <p>
 * Rules:
 * <ul>
 *   <li>aspectWidth/aspectHeight: aspect ratio (width/height). Invalid values skip ratio constraints.</li>
 *   <li>maxWidth: maximum width. When exceeded, the width is clamped, then the height is computed.</li>
 *   <li>measureType: 0 based on measured width, any other value based on measured height (then compute width).</li>
 * </ul>
 */
public class RatioCardView extends CardView {
    /**  Aspect ratio (width), negative means not set  */
    private int aspectWidth = -1;
    /**  Aspect ratio (height), negative means not set  */
    private int aspectHeight = -1;
    /**  Maximum width (px), negative means no limit  */
    private int maxWidth = -1;
    /**  Whether to compute height based on measured width (default true).
     * <p>
     * When true, height = width * aspectHeight / aspectWidth.
     * When false, width = height * aspectWidth / aspectHeight.
     */
    private boolean useMeasuredWidth = true;

    public RatioCardView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If aspect ratio is set, set width and height according to it
        if (aspectWidth > 0 && aspectHeight > 0) {
            int resultWidth;
            if (useMeasuredWidth) {
                resultWidth = getMeasuredWidth();
            }else {
                // Height-based mode: a height of 300 with a 4:3 ratio gives a width of 400.
                resultWidth = (int) (getMeasuredHeight() * aspectWidth * 1.0f / aspectHeight);
            }
            // Honor maximum width limit
            if (maxWidth > 0 && resultWidth > maxWidth) {
                resultWidth = maxWidth;
            }
            // Height is always recomputed from the final width, so clamping to maxWidth also
            // shrinks the height. Example: width 1080 at 16:9 gives 607 after truncation.
            int resultHeight = (int) (aspectHeight * resultWidth * 1.0f / aspectWidth);
            setMeasuredDimension(resultWidth, resultHeight);
            // Children were measured by super at the size before the ratio was applied, so they
            // are measured again, with their margins, at the exact final size.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.EXACTLY)
            );
        }
    }

    public RatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView);
                aspectWidth = array.getInteger(R.styleable.RatioCardView_cardWidthRatio, aspectWidth);
                aspectHeight = array.getInteger(R.styleable.RatioCardView_cardHeightRatio, aspectHeight);
                // getDimensionPixelOffset truncates the dimension to whole pixels.
                maxWidth = array.getDimensionPixelOffset(R.styleable.RatioCardView_cardMaxWidth, maxWidth);
                int measureType = array.getInt(R.styleable.RatioCardView_cardMeasureBy, 0);
                useMeasuredWidth = measureType == 0;
            } catch (Exception ignore) {
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }
}
