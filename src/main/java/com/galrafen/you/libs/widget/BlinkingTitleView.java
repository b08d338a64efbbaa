package com.galrafen.you.libs.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flipped.gobump.R;

/**
 * Title view with a blinking highlight line while focused and a static look otherwise.
 */
public class BlinkingTitleView extends RelativeLayout {

    private final PropertyValuesHolder alphaKeyframes;
    private final View highlightView;
    private final View indicatorView;
    private final TextView titleView;
    private ObjectAnimator blinkAnimator;

    public BlinkingTitleView(Context context) {
        this(context, null);
    }

    /**
     * Inflate layout and build blink animation (used to draw the "current" highlight).
     *
     * @param context Context
     * @param attrs   Attribute set
     */
    public BlinkingTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlinkingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.blinking_title_layout, this);
        titleView = (TextView) findViewById(R.id.titleText);
        highlightView = findViewById(R.id.highlightView);
        indicatorView = findViewById(R.id.indicatorView);
        // 【0.0 - 0.4】 1.0 -> 1.0
        // 【0.4 - 0.45】 1.0 -> 0
        // 【0.45 - 1.0】0.0
        alphaKeyframes = PropertyValuesHolder.ofKeyframe(
                "alpha",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.4f, 1f),
                Keyframe.ofFloat(0.45f, 0f),
                Keyframe.ofFloat(1f, 0f)
        );
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    /**
     * Set "Current" state:
     * <ul>
     *   <li>When true: show highlight line and start infinite blink; selected=true for indicator.</li>
     *   <li>When false: hide highlight line and stop animation; selected=false for indicator.</li>
     * </ul>
     *
     * @param isFocus Whether focused/current
     */
    public void setFocus(boolean isFocus) {
        if (isFocus) {
            highlightView.setVisibility(VISIBLE);
            if (blinkAnimator != null) {
                // The previous animator is cancelled first, so repeated calls never leave two
                // animators driving the same view's alpha.
                blinkAnimator.cancel();
            }
            // Each call builds a new animator from the shared keyframe holder, so every cycle
            // starts at full alpha.
            blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(highlightView, alphaKeyframes);
            blinkAnimator.setDuration(1500);
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.start();
        } else {
            // INVISIBLE keeps the line's layout space, so the title does not shift when focus
            // changes.
            highlightView.setVisibility(INVISIBLE);
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
        }
        // Keep indicator consistent with highlight state
        indicatorView.setSelected(isFocus);
    }
}
