/*
 * Reports the soft-keyboard height for one Activity by watching global layout of its content view
 * and subtracting the visible frame bottom and stable bottom inset from the decor view height. The
 * constructor switches the window to adjust-resize and registers the listener; setListener
 * supplies the callback, and destroy must be called to unregister it. The Activity is held weakly,
 * so once it has been collected every call does nothing.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 키보드 높이
 */
public class KeyboardHeightObserver {

    /**
     * The open flag is true only for a positive height; when closed, the height passed may be zero
     * or negative.
     */
    public interface OnHeightChangedListener {
        void onHeightChanged(boolean isKeyboardOpen, int changedKeyboardHeightValue);
    }

    private OnHeightChangedListener listener;
    /** The height last told to the listener: a listener that resizes a view causes another layout pass. */
    private Integer toldHeight;
    private WeakReference<Activity> activityRef = null;

    public KeyboardHeightObserver(Activity activity) {
        // A null activity leaves activityRef null, so isActive stays false and nothing is
        // registered.
        if (activity == null) return;
        activityRef = new WeakReference<>(activity);
        try{
            activityRef.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Java runs field initializers before this constructor body, so layoutListener is
            // already set here; any exception is only logged.
            activityRef.get().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }catch (Exception e){
            Log.e("ALModuleDensity", "ALModuleDensity error:" + e.getMessage());
        }
    }

    public void destroy(){
        Log.i("ALModuleDensity", "destroy");
        if (!isActive()) return;

        try {
            activityRef.get().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }catch (Exception e){

        }
    }

    public boolean isActive() {
        return activityRef != null && activityRef.get() != null;
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Layout passes before setListener are ignored and leave toldHeight unset, so the
            // first pass after a listener is set always reports.
            if (!isActive() || listener == null) return;

            try {
                Rect rect = new Rect();
                activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                int rootViewHeight = activityRef.get().getWindow().getDecorView().getHeight();
                int visibleHeight = rect.bottom;
                int navigationBarHeight = 0;
                // The stable bottom inset is read only on API 23 and up; on older versions nothing
                // is subtracted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activityRef.get().getWindow().getDecorView().getRootWindowInsets() != null) {
                    navigationBarHeight = activityRef.get().getWindow().getDecorView().getRootWindowInsets().getStableInsetBottom();
                }
                // A decor height of 2400 with a visible bottom of 1500 and no navigation bar reports
                // an open keyboard of 900. Zero or negative reports closed.
                int differenceHeight = rootViewHeight - visibleHeight - navigationBarHeight;
                // Skips repeated values, so a listener that resizes views is not called again with
                // the same height.
                if (toldHeight != null && toldHeight == differenceHeight) return;
                toldHeight = differenceHeight;

                if (differenceHeight > 0) {
                    listener.onHeightChanged(true, differenceHeight);
                } else {
                    listener.onHeightChanged(false, differenceHeight);
                }
            } catch (Exception e){
                Log.e("ALModuleDensity", "onGlobalLayout error:" + e.getMessage());
            }
        }
    };

    public void setListener(OnHeightChangedListener listener) {
        this.listener = listener;
    }
}
