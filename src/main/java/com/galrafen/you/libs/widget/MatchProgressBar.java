package com.galrafen.you.libs.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar of used matches: a rounded track (the view's background) filled from the left
 * with a gradient in proportion progress / maxProgress.
 */
public class MatchProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private float progress;
    private int startColor = Color.parseColor("#FF3C99");
    private int endColor = Color.parseColor("#FF7A59");
    private ValueAnimator animator;

    public MatchProgressBar(Context context) {
        super(context);
    }

    public MatchProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /** Moves the fill to progress (kept within 0..max), animated when animate is true. */
    public void setProgress(int progress, boolean animate) {
        float target = Math.max(0, Math.min(progress, maxProgress));
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(this.progress, target);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                this.progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            this.progress = target;
            invalidate();
        }
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() * progress / maxProgress;
        if (width <= 0) {
            return;
        }
        float radius = getHeight() / 2f;
        paint.setShader(new LinearGradient(0, 0, Math.max(1f, width), 0, startColor, endColor, Shader.TileMode.CLAMP));
        rect.set(0, 0, width, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
