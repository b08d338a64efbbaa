/*
 * Draws a rounded horizontal progress bar: a background rounded rect fills the view, and a
 * gradient rounded rect is drawn animatedWidth pixels wide. setProgress clamps the value, then
 * either animates animatedWidth over 800 ms or sets it directly. Each change redraws through
 * invalidate and onDraw. Afterwards it calls the listener's onComplete when the value equals a
 * positive targetProgress.
 */
package com.galrafen.you.libs.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class MatchProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0 // 当前进度
    private var maxProgress = 100 // 最大进度
    private var targetProgress = 0 // 目标进度，达到时回调监听器
    private var animator: ValueAnimator? = null // 动画
    private var animatedWidth = 0f // 动画宽度
    private var backgroundRect: RectF? = null // 背景矩形
    private var progressListener: OnProgressListener? = null // 进度监听器
    private var backgroundColor = Color.parseColor("#472F3E") // 背景颜色
    private var gradientStartColor = Color.parseColor("#FF3697") // 渐变开始颜色
    private var gradientEndColor = Color.parseColor("#FF3697") // 渐变结束颜色
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true // 背景画笔抗锯齿
    }
    private val progressPaint = Paint().apply {
        isAntiAlias = true // 进度画笔抗锯齿
    }
    private val cornerRadius = 20f // 圆角半径

    // 动画过渡方法
    private fun animateToProgress() {
        // Width is scaled from layoutParams.width, not the measured width; progress 50 of 100 with
        // layoutParams.width 400 gives 200.
        val targetWidth = (progress / maxProgress.toFloat()) * layoutParams.width // 目标宽度
        animator?.cancel()
        val startWidth = animatedWidth // 动画起始宽度
        // No animation is started when both ends are within half the corner radius (10 px), where
        // the bar would stay at its minimum size.
        if (startWidth > cornerRadius / 2f || targetWidth > cornerRadius / 2f) {
            // 创建ValueAnimator
            animator = ValueAnimator.ofFloat(startWidth, targetWidth).apply {
                duration = 800 // 动画时长
                addUpdateListener { valueAnimator ->
                    animatedWidth = valueAnimator.animatedValue as Float
                    // Frames wider than the view or narrower than 10 px still update animatedWidth
                    // but skip the redraw.
                    if (animatedWidth > width || animatedWidth < cornerRadius / 2f) return@addUpdateListener
                    invalidate()
                }
                start()
            }
        }
    }

    private fun notifyIfComplete() {
        if (targetProgress > 0 && progress == targetProgress) {
            progressListener?.onComplete()
        }
    }

    // 设置进度
    fun setProgress(newProgress: Int, animate: Boolean) {
        // Clamps into 0..maxProgress: with max 100, 150 becomes 100, and -5 falls to the else
        // branch and becomes 0.
        if (newProgress <= maxProgress) {
            when (newProgress) {
                in 0..maxProgress -> this.progress = newProgress
                in maxProgress..Int.MAX_VALUE -> this.progress = maxProgress
                else -> this.progress = 0
            }
        } else this.progress = maxProgress
        if (animate) {
            animateToProgress()
        } else {
            animator?.cancel()
            animatedWidth = (progress / maxProgress.toFloat()) * layoutParams.width
            // Keeps the filled rect at least half the corner radius wide, so progress 0 still
            // draws a 10 px sliver.
            if (animatedWidth < cornerRadius / 2f){
                animatedWidth = cornerRadius / 2f
            }
            invalidate()
        }
        notifyIfComplete()
    }

    fun setMaxProgress(max: Int) {
        maxProgress = max
        // Clearing the cached rect makes the next onDraw rebuild it at the current size and
        // reapply backgroundColor.
        backgroundRect = null
        invalidate()
    }

    /**
     * Only stores the color; it reaches backgroundPaint when backgroundRect is next rebuilt, on
     * the first draw or after setMaxProgress.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    /**
     * Takes effect on the next draw, since onDraw recreates the shader every time.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        gradientStartColor = startColor
        gradientEndColor = endColor
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // end() jumps to the final value and fires a last update instead of leaving the bar
        // mid-animation.
        animator?.end() // 动画终止
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        if (backgroundRect == null) {
            backgroundRect = RectF(0f, 0f, width, height)
            backgroundPaint.color = backgroundColor
        }

        canvas.drawRoundRect(backgroundRect!!, cornerRadius, cornerRadius, backgroundPaint)

        // 绘制渐变进度
        val progressRect = RectF(0f, 0f, animatedWidth, height)
        // The gradient spans exactly the filled width, so the full start-to-end color range shows
        // at any progress.
        progressPaint.shader = LinearGradient(
            0f, 0f, animatedWidth, 0f,
            gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)
    }
}
