// Stand-in for io.rong.imkit.utils.keyboard.KeyboardHeightProvider (RongCloud IMKit): measures the
// soft keyboard as the part of the window's content view that is covered.
package io.rong.imkit.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightProvider {
    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View root;
    private int lastHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
            if (height != lastHeight) {
                lastHeight = height;
                if (observer != null) {
                    observer.onKeyboardHeightChanged(activity.getResources().getConfiguration().orientation, height > 0, height);
                }
            }
        }
    };

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        if (root == null && activity != null) {
            root = activity.findViewById(android.R.id.content);
            if (root != null) {
                root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    public void stop() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            root = null;
        }
    }
}
