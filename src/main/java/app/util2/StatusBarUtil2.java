/*
 * Adjusts an Activity's status bar. It reads the bar's height from the system dimension and sets
 * window flags, colour and system UI visibility for light or full-screen layouts. Each setter
 * skips a null or destroyed activity. setSystemUiVisibility replaces the whole flag set, so each
 * call keeps only the flags it passes and drops any set earlier.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flipped.gobump.R;

public class StatusBarUtil2 {
    private static final int defaultIdRes = R.id.statusBarView;
    private static final int defaultColorRes = R.id.statusBarBackground;
    
    public static int getStatusBarHeight(Context context) {
		// Looks up the framework's status_bar_height dimension by name. If it were absent the id
		// would be 0 and getDimensionPixelSize would throw Resources.NotFoundException.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * 设置浅色状态栏（Android 6.0+）。
     *
     * @param activity The activity to apply the status bar style to.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void applyLightStatusBar(Activity activity) {
        if (null != activity && !activity.isDestroyed()) {
            Window window = activity.getWindow();
            // The translucent flags must be cleared for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The bar gets R.color.statusBarColor. LAYOUT_FULLSCREEN then lets content draw under
            // the visible bar, and LIGHT_STATUS_BAR gives it dark icons.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.statusBarColor));
            // 设置状态栏图标和字体为深色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Sets only the layout flag: content extends under the still-visible status bar, and any
     * light-icon flag is dropped.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setFullScreen(Activity activity) {
        if (null != activity && !activity.isDestroyed()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Same as applyLightStatusBar but without LIGHT_STATUS_BAR, so the icons use the default light
     * colour.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setTransparentFullScreen(Activity activity) {
        if (null != activity && !activity.isDestroyed()) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.statusBarColor));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Unlike applyLightStatusBar, this leaves the window flags and bar colour untouched.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBarIcons(Activity activity) {
        if (null != activity && !activity.isDestroyed()) {
            // 设置状态栏图标和字体为深色
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
