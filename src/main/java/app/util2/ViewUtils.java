package app.util2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for tappable views, a pulse for call-to-action buttons, and the double-tap guard.
 */
public class ViewUtils {

    /** True when the last tap was under a second ago (the same guard as ClickThrottle.isRepeatedTap). */
    public static boolean isFastClick() {
        return ClickThrottle.isRepeatedTap();
    }

    /**
     * Shrinks and dims each view while it is pressed. The touch is not consumed, so click
     * listeners still fire. Null views are skipped.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addClickEffect(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener((v, event) -> {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.95f).scaleY(0.95f).alpha(0.8f).setDuration(100).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(100).start();
                        break;
                }
                return false;
            });
        }
    }

    /** The press feedback of addClickEffect for one view. */
    public static void applyTouchFeedback(View view) {
        addClickEffect(view);
    }

    /** The press feedback of addClickEffect for one view. */
    public static void applyStyle(View view) {
        addClickEffect(view);
    }

    /** Scales the view up and down without end, to draw the eye to it. */
    public static void pulseView(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f));
        pulse.setDuration(600);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
    }

    // Other names callers use for the press feedback of addClickEffect.
    public static void applyClickEffect(View view) {
        addClickEffect(view);
    }

    public static void applyToViews(View... views) {
        addClickEffect(views);
    }

    public static void initCancelView(View view) {
        addClickEffect(view);
    }

    public static void setup(View view) {
        addClickEffect(view);
    }
}
