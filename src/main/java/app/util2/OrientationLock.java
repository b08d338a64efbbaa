/*
 * Forces an Activity to portrait orientation, but only while its window carries the fullscreen
 * flag; otherwise the orientation is left as it is.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

public class OrientationLock {
    /**
     * 풀스크린 상태인 경우 세로보기로 고정
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public static void lockPortrait(Activity activity){
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return;
        }
        // Skips the request when portrait is already set.
        if ( activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
