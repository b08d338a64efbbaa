/*
 * An AppCompatImageView that picks a shape decorator from XML attributes or builder arguments and
 * hands drawing to it, optionally forcing an aspect ratio while measuring. The decorator is chosen
 * once, during construction: shape 1 gives an oval, one shared radius gives a rounded rectangle,
 * and unequal per-corner radii give the bitmap-masking corner decorator. draw lets the decorator
 * replace the whole drawing pass, onDraw lets it add a border after the image, and onMeasure
 * resizes the measured box from the ratio fields.
 */
package com.galrafen.you.libs.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.flipped.gobump.R;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ShapeImageView extends AppCompatImageView {

    private ShapeDecorator decorator;

    // Aspect ratio terms; when either is 0 or less, no ratio is applied.
    private int ratioWidth = -1;
    private int ratioHeight = -1;
    // True makes the height follow the measured width; false makes the width follow the measured
    // height.
    private boolean ratioReferWidth = true;

    // for builder
    private ShapeImageView(Context context, int ratioW, int ratioH, boolean refW, @ShapeType int shapeType, float cornerRadius, float[] cornerRadii, Paint strokePaint) {
        // Used only by Builder; skips attribute parsing and takes every setting directly.
        super(context);
        this.ratioWidth = ratioW;
        this.ratioHeight = ratioH;
        ratioReferWidth = refW;
        setupDecorator(shapeType, cornerRadius, cornerRadii, strokePaint);
    }

    // Without attrs the view becomes a rounded rectangle with radius 0 and no border. Any
    // exception while reading is swallowed, the values read so far are used, and the array is
    // still recycled in finally.
    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        @ShapeConstant @ShapeType int shapeType = 0;
        float cornerRadius = 0;
        float cornerRadii[] = null;
        Paint strokePaint = null;
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
                ratioWidth = a.getInteger(R.styleable.ShapeImageView_ratio_width, ratioWidth);
                ratioHeight = a.getInteger(R.styleable.ShapeImageView_ratio_height, ratioHeight);
                // A ratio_refer value of 0 refers to the width; any other value refers to the
                // height.
                ratioReferWidth = a.getInt(R.styleable.ShapeImageView_ratio_refer, 0) == 0;
                shapeType = a.getInteger(R.styleable.ShapeImageView_shape, 0);
                // Corner radii are read only for shape 0, and each per-corner attribute defaults
                // to corner_radius.
                if (shapeType == 0) {
                    cornerRadius = a.getDimension(R.styleable.ShapeImageView_corner_radius, 0);
                    float topLeft = a.getDimension(R.styleable.ShapeImageView_top_left_radius, cornerRadius);
                    float topRight = a.getDimension(R.styleable.ShapeImageView_top_right_radius, cornerRadius);
                    float bottomRight = a.getDimension(R.styleable.ShapeImageView_bottom_right_radius, cornerRadius);
                    float bottomLeft = a.getDimension(R.styleable.ShapeImageView_bottom_left_radius, cornerRadius);

                    // Equal radii collapse to one radius, which selects the outline-based
                    // decorator. For example, corner_radius 8 with only top_left_radius 12 gives
                    // {12, 8, 8, 8} and the bitmap-masking decorator.
                    boolean isEqual = (topLeft == topRight) && (topLeft == bottomRight) && (topLeft == bottomLeft);
                    if (!isEqual) {
                        cornerRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
                    } else {
                        cornerRadius = topLeft;
                    }
                }
                float strokeWidth = a.getDimension(R.styleable.ShapeImageView_stroke_width, 0);
                int strokeColor = a.getColor(R.styleable.ShapeImageView_stroke_color, 0);
                // A border is created only when both width and colour are set; colour 0, fully
                // transparent, counts as no border.
                if (strokeWidth > 0 && strokeColor != 0) {
                    strokePaint = new Paint();
                    strokePaint.setAntiAlias(true);
                    strokePaint.setColor(strokeColor);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeWidth(strokeWidth);
                }
            } catch (Exception ignored) {
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
        setupDecorator(shapeType, cornerRadius, cornerRadii, strokePaint);
    }

    // Field initialisers run before the constructor bodies, so this host exists when
    // setupDecorator hands it over. drawSuper calls the superclass draw, bypassing this class's
    // override and so not re-entering the decorator.
    private final DecoratorHost decoratorHost = new DecoratorHost() {
        @Override
        public ShapeImageView getView() {
            return ShapeImageView.this;
        }

        @Override
        public void drawSuper(Canvas canvas) {
            ShapeImageView.super.draw(canvas);
        }
    };


    private void setupDecorator(@ShapeType int shapeType, float cornerRadius, float[] cornerRadii, Paint strokePaint) {
        // 1: oval, otherwise a rectangle with one radius or per-corner radii
        if (shapeType == 1) {
            decorator = new OvalDecorator();
        } else if (cornerRadii == null) {
            decorator = new RoundRectDecorator();
        } else {
            decorator = new CornerRadiiDecorator();
        }
        // Every decorator gets all values and keeps only those it uses.
        decorator.init(decoratorHost, cornerRadius, cornerRadii, strokePaint);
    }

    // When drawMasked returns true the decorator has already drawn the view through drawSuper,
    // onDraw included. The default pass is then skipped so nothing is drawn twice.
    @Override
    public void draw(Canvas canvas) {
        boolean drawn = decorator.drawMasked(decoratorHost, canvas);
        if (!drawn) {
            super.draw(canvas);
        }
    }

    // The decorator's border is drawn after the image so it sits on top.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        decorator.draw(decoratorHost, canvas);
    }

    // An outline-clipping decorator overwrites the ratio with 1:1 for good. With a 16:9 ratio
    // referring to width and a measured width of 320, the height becomes (int)(9 * 320 / 16) =
    // 180.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (decorator.clipsToOutline()) {
            ratioWidth = ratioHeight = 1;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ratioWidth > 0 && ratioHeight > 0) {
            int finalMeasuredWidth;
            int finalMeasuredHeight;
            if (ratioReferWidth) {
                finalMeasuredWidth = getMeasuredWidth();
                finalMeasuredHeight = (int) (ratioHeight * finalMeasuredWidth * 1f / ratioWidth);
            } else {
                finalMeasuredHeight = getMeasuredHeight();
                finalMeasuredWidth = (int) (ratioWidth * finalMeasuredHeight * 1f / ratioHeight);
            }
            setMeasuredDimension(finalMeasuredWidth, finalMeasuredHeight);
        }
    }

    // Applies at the next measure pass; this method does not request one.
    public void setRatioReferTo(boolean isReferToWidth) {
        this.ratioReferWidth = isReferToWidth;
    }

    // Creates a view in code. Only the shape type and one corner radius can be set, so the result
    // never has per-corner radii or a border, and has no aspect ratio except the 1:1 an oval
    // forces.
    public static class Builder {

        private final Context context;
        private int ratioWidth = -1;
        private int ratioHeight = -1;
        private boolean referToWidth = true;

        private int shapeType = 0;
        private float cornerRadius = 0;
        private float[] cornerRadii = null;
        private Paint strokePaint = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * 1 gives an oval; any other value gives a rounded rectangle.
         */
        public Builder setShapeType(@ShapeType int shapeType) {
            this.shapeType = shapeType;
            return this;
        }

        public ShapeImageView build() {
            return new ShapeImageView(context, ratioWidth, ratioHeight, referToWidth, shapeType, cornerRadius, cornerRadii, strokePaint);
        }

    }

}
