/*
 * Holds a static provider of the current Activity that ScreenUtils and DialogManager read for
 * screen size, resources and a dialog host, so setProvider must run before those helpers. It also
 * checks whether a package is installed and sizes an Activity's window as fractions of the screen.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import java.util.List;

public class ActivityHolder {

    public interface CurrentActivityProvider {

        Activity getActivity();
    }

    private static CurrentActivityProvider activityProvider;

    /**
     * Linear scan with an exact, case-sensitive package name match; returns false when the list is
     * null or empty.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); ++i) {
                String pn = info.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fractions strictly between 0 and 1 scale the screen size, exactly 1 gives MATCH_PARENT (-1),
     * and anything else, including 0 or negatives, gives WRAP_CONTENT (-2); for example w = 0.8 on
     * a 1080-pixel-wide screen gives 864.
     */
    public static void setWindowSize(Activity activity, float w, float h, int gravity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (w > 0 && w <= 1.0) {
            if (w == 1.0) {
                lp.width = -1;
            } else {
                lp.width = (int) (ScreenUtils.getScreenWidth() * w);
            }
        } else {
            lp.width = -2;
        }
        if (h > 0 && h <= 1.0) {
            if (h == 1.0) {
                lp.height = -1;
            } else {
                lp.height = (int) (ScreenUtils.getScreenHeight() * h);
            }
        } else {
            lp.height = -2;
        }
        lp.gravity = gravity;
        activity.getWindow().setAttributes(lp);
    }

    public static CurrentActivityProvider getProvider() {
        return activityProvider;
    }

    public static void setProvider(CurrentActivityProvider provider) {
        activityProvider = provider;
    }


}
