package com.galrafen.you.libs.base;

import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base for activities shown as a dialog: the subclass gives the window size (as fractions of the
 * screen) and gravity, and setDialogStyle applies them to the window.
 */
public abstract class DEOConversionXtensionActivity extends IBYErrorActivity {

    /** Window width and height as fractions of the screen, and the window gravity. */
    public static class DialogParams {
        public final float widthRatio;
        public final float heightRatio;
        public final int gravity;

        public DialogParams(float widthRatio, float heightRatio, int gravity) {
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
            this.gravity = gravity;
        }
    }

    protected abstract DialogParams getDialogParams();

    /**
     * Sizes and places the window from getDialogParams. A touch outside the window finishes the
     * activity only when cancelOnTouchOutside is true.
     */
    protected void setDialogStyle(boolean cancelOnTouchOutside) {
        DialogParams params = getDialogParams();
        Window window = getWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (metrics.widthPixels * params.widthRatio);
        attributes.height = (int) (metrics.heightPixels * params.heightRatio);
        attributes.gravity = params.gravity;
        window.setAttributes(attributes);
        setFinishOnTouchOutside(cancelOnTouchOutside);
    }
}
