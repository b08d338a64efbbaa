// Stand-in for io.rong.imkit.utils.StatusBarUtil (RongCloud IMKit): status bar colour.
package io.rong.imkit.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
