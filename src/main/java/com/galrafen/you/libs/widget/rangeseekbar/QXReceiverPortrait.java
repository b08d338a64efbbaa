/*
 * Keeps each thumb's value in a SeekBar's progress field and maps values to x positions along a
 * track inset by the thumb radius from the padded edges. Code-set values pass through clamp and
 * touch positions through valueAt, both ending in whole numbers within min..max. Each real change
 * calls changed, which redraws and reports both values to the listener. In single mode only the
 * left thumb is used and drawn.
 */
package com.galrafen.you.libs.widget.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.flipped.gobump.R;

/**
 * Horizontal slider with one thumb (mode single) or two thumbs (mode range) over whole-number
 * values from min to max (XML attributes rsb_min, rsb_max, rsb_mode). Each thumb shows its
 * indicator text above it.
 */
public class QXReceiverPortrait extends View {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_RANGE = 2;

    private final SeekBar leftSeekBar = new SeekBar();
    private final SeekBar rightSeekBar = new SeekBar();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private int mode = MODE_RANGE;
    private final float thumbRadius;
    private SeekBar dragging;
    private OnRangeChangedListener listener;

    public QXReceiverPortrait(Context context) {
        this(context, null);
    }

    public QXReceiverPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // XML values override the defaults of 0, 100 and range mode; the array is recycled
            // once it has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QXReceiverPortrait);
            min = a.getFloat(R.styleable.QXReceiverPortrait_rsb_min, min);
            max = a.getFloat(R.styleable.QXReceiverPortrait_rsb_max, max);
            mode = a.getInt(R.styleable.QXReceiverPortrait_rsb_mode, mode);
            a.recycle();
        }
        thumbRadius = dp(10);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(dp(3));
        progressPaint.setColor(Color.parseColor("#F98B2C"));
        progressPaint.setStrokeWidth(dp(3));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The thumbs start at the two ends; these values skip clamp and so are not rounded.
        leftSeekBar.progress = min;
        rightSeekBar.progress = max;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets both thumbs (range mode); values are clamped to min..max and the left stays first. */
    public void setProgress(float leftValue, float rightValue) {
        // Out-of-order arguments are swapped, so (80, 20) gives left 20 and right 80. The listener
        // is told with fromUser false even if nothing changed.
        float l = clamp(Math.min(leftValue, rightValue));
        float r = clamp(Math.max(leftValue, rightValue));
        leftSeekBar.progress = l;
        rightSeekBar.progress = r;
        changed(false);
    }

    /** Another name callers use for setProgress(left, right). */
    public void setProgressRange(float leftValue, float rightValue) {
        setProgress(leftValue, rightValue);
    }

    /** Sets the single thumb (the left one). */
    public void setProgress(float value) {
        // The right thumb keeps its value, and the listener still receives it as rightValue.
        leftSeekBar.progress = clamp(value);
        changed(false);
    }

    private float clamp(float v) {
        // Math.round gives the nearest whole number: with min 0 and max 100, 42.6 becomes 43 and
        // 150 becomes 100.
        return Math.round(Math.max(min, Math.min(max, v)));
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, fromUser);
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(float value) {
        float span = max - min;
        // Maps min..max linearly onto trackStart..trackEnd, so with min 0, max 100 and a track
        // from 20 to 220, the value 25 sits at x = 70. When min equals max, every value sits at
        // trackStart.
        return trackStart() + (span <= 0 ? 0 : (value - min) / span) * (trackEnd() - trackStart());
    }

    private float valueAt(float x) {
        float width = trackEnd() - trackStart();
        // Before layout, when the width is 0 or less, every x maps to min. An x outside the track
        // gives a fraction below 0 or above 1, which clamp pulls back to min or max.
        float fraction = width <= 0 ? 0 : (x - trackStart()) / width;
        return clamp(min + fraction * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus 24 dp for the text above it, plus vertical
        // padding; the width follows the parent's spec.
        int height = (int) (thumbRadius * 2 + dp(24)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track's centre line sits one thumb radius plus 2 dp above the bottom padding, which
        // leaves the space above for the indicator text.
        float cy = getHeight() - getPaddingBottom() - thumbRadius - dp(2);
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, trackPaint);
        // Range mode colours the stretch between the thumbs; single mode colours it from the track
        // start to the left thumb.
        float from = mode == MODE_RANGE ? xOf(leftSeekBar.progress) : trackStart();
        float to = mode == MODE_RANGE ? xOf(rightSeekBar.progress) : xOf(leftSeekBar.progress);
        canvas.drawLine(from, cy, to, cy, progressPaint);
        drawThumb(canvas, leftSeekBar, cy);
        if (mode == MODE_RANGE) {
            drawThumb(canvas, rightSeekBar, cy);
        }
    }

    private void drawThumb(Canvas canvas, SeekBar bar, float cy) {
        float x = xOf(bar.progress);
        canvas.drawCircle(x, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(x, cy, thumbRadius / 3, progressPaint);
        canvas.drawText(bar.getIndicatorText(), x, cy - thumbRadius - dp(6), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = leftSeekBar;
                // Picks the right thumb when it is strictly closer to the touch. When both thumbs
                // share one value, it picks right if that value is min, or if the touch is to
                // their right and they are below max; otherwise it picks left. Example: with both
                // at 50, a touch to their right drags the right thumb up, and a touch to their
                // left drags the left one down.
                if (mode == MODE_RANGE
                        && (Math.abs(x - xOf(rightSeekBar.progress)) < Math.abs(x - xOf(leftSeekBar.progress))
                        || leftSeekBar.progress == rightSeekBar.progress
                        && (rightSeekBar.progress <= min || x > xOf(rightSeekBar.progress) && rightSeekBar.progress < max))) {
                    dragging = rightSeekBar;
                }
                // Stops a scrolling parent from taking over the gesture while a thumb is dragged;
                // this is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == leftSeekBar);
                }
                // The chosen thumb jumps to the touch point at once, before any move event
                // arrives.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null && listener != null) {
                    listener.onStopTrackingTouch(this, dragging == leftSeekBar);
                }
                dragging = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        if (dragging == null) {
            return;
        }
        float value = valueAt(x);
        if (mode == MODE_RANGE) {
            if (dragging == leftSeekBar) {
                // In range mode the dragged thumb stops at the other one, so the left value never
                // exceeds the right.
                value = Math.min(value, rightSeekBar.progress);
            } else {
                value = Math.max(value, leftSeekBar.progress);
            }
        }
        // Only a changed value redraws and notifies, with fromUser true; moves that stay within
        // the same whole number report nothing.
        if (value != dragging.progress) {
            dragging.progress = value;
            changed(true);
        }
    }
}
