package ic;

import android.view.View;

/**
 * Click effects for views. handleClick(View) plays the press effect; handleClick(View, ClickCallback)
 * plays it and calls back once it has finished.
 */
public class ClickHelper {

    /** Runs after the press effect of handleClick(View, ClickCallback) has finished. */
    public interface ClickCallback {
        void onClick();
    }

    /** Plays a short press effect on the view: it shrinks a little and springs back. */
    public static void handleClick(View view) {
        handleClick(view, null);
    }

    /** Plays the press effect on the view, then runs the callback (if any). */
    public static void handleClick(View view, ClickCallback callback) {
        view.animate().cancel();
        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80)
                        .withEndAction(() -> {
                            if (callback != null) {
                                callback.onClick();
                            }
                        }).start())
                .start();
    }
}
