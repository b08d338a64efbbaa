/*
 * An image view that loads a frame-by-frame drawable resource when it is built and lets callers
 * start, stop or release that animation. The start and stop methods cast the current drawable to
 * AnimationDrawable and act only when its running state would change.
 */
package com.galrafen.you.libs.custom.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.flipped.gobump.R;

public class FrameAnimationView extends AppCompatImageView {

    public FrameAnimationView(Context context) {
        this(context, null);
    }

    public void stopFrameAnimation() {
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)getDrawable();
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    public void startFrameAnimation() {
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)getDrawable();
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // Both constructors end here, since the one-argument constructor delegates with null
        // attributes.
        setImageResource(R.drawable.frame_animation);
    }

    public void releaseAnimation() {
        stopFrameAnimation();
    }
}
