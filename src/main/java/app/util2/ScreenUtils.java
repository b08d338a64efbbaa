/*
 * Static helpers for the running app. They read window size, theme, resources and status-bar
 * height through the Activity held by ActivityHolder, and they also cover version and process
 * names, file paths from content URIs, fonts from assets, permission and location checks, random
 * orderings and the build channel in AppConfig. The helpers that read the provider's Activity need
 * setProvider to have run; some handle a null Activity, while others use it directly.
 */
package app.util2;

import core.AppConfig;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import java.util.Random;

public class ScreenUtils {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets openAppSettings start the intent from a non-Activity context;
     * the package URI points the settings screen at this app's own details page.
     */
    private static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The "V" prefix is added here, and any lookup failure leaves an empty string.
            versionName = "V" + packageInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds a random permutation of 1 to 11 by rejection. Each slot draws from 1 to 11 and
     * redraws, by stepping i back, whenever the number is already used. Late slots need many
     * draws: the last slot has a 1 in 11 chance per draw, so it averages 11 tries.
     */
    public static int[] generateRandomOrder11() {
        Random random = new Random();
        int[] randomOrder = new int[11];
        randomOrder[0] = random.nextInt(11) + 1; // 随机生成第一个数

        for (int i = 1; i < 11; i++) {
            int num = random.nextInt(11) + 1;
            boolean isUnique = true;

            // 判断随机生成的数字是否与已有的数字重复
            for (int j = 0; j < i; j++) {
                if (num == randomOrder[j]) {
                    isUnique = false;
                    break;
                }
            }

            // 如果不是重复的数字，则添加到随机顺序数组中
            if (isUnique) {
                randomOrder[i] = num;
            } else {
                i--; // 如果是重复的数字，则重新生成
            }
        }

        return randomOrder;
    }

    /**
     * Uses the same rejection scheme as generateRandomOrder11, yielding a permutation of 1 to 15.
     */
    public static int[] generateRandomOrder15() {
        Random random = new Random();
        int[] randomOrder = new int[15];
        randomOrder[0] = random.nextInt(15) + 1; // 随机生成第一个数

        for (int i = 1; i < 15; i++) {
            int num = random.nextInt(15) + 1;
            boolean isUnique = true;

            // 判断随机生成的数字是否与已有的数字重复
            for (int j = 0; j < i; j++) {
                if (num == randomOrder[j]) {
                    isUnique = false;
                    break;
                }
            }

            // 如果不是重复的数字，则添加到随机顺序数组中
            if (isUnique) {
                randomOrder[i] = num;
            } else {
                i--; // 如果是重复的数字，则重新生成
            }
        }

        return randomOrder;
    }


    /**
     * Matches the running-process entries against this process's pid and returns that entry's
     * name, or an empty string when none matches or the list is null.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /**
     * Reads the DATA column of the first row, and the finally block closes the cursor even when
     * reading throws; a null cursor gives an empty string.
     */
    public static String getFilePathFromUri(Uri uri, ContentResolver resolver) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(
                uri,
                filePathColumn,
                null,
                null,
                null
        );
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    public static int getScreenHeight() {
        int mh = 0;
        Context context = ActivityHolder.getProvider().getActivity();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // From API 30 the current window bounds are used, which cover the whole window
            // including system bar areas; older versions read the default display height. Returns
            // 0 when the provider has no Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                Rect bounds = windowMetrics.getBounds();
                mh = bounds.height();
            } else mh = wm.getDefaultDisplay().getHeight();
        }
        return mh;
    }

    /**
     * Mirrors getScreenHeight for width, with the same API 30 split and the same 0 result when no
     * Activity is available.
     */
    public static int getScreenWidth() {
        int mh = 0;
        Context context = ActivityHolder.getProvider().getActivity();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                Rect bounds = windowMetrics.getBounds();
                mh = bounds.width();
            } else mh = wm.getDefaultDisplay().getWidth();
        }


        return mh;
    }

    /** The side of a full-width square: another name callers use for getScreenWidth. */
    public static int getScreenSize() {
        return getScreenWidth();
    }

    /** Another name callers use for getScreenSize. */
    public static int getSize() {
        return getScreenWidth();
    }

    /** Whether the current activity shows the night (dark) theme. */
    public static boolean isDarkMode() {
        Activity activity = ActivityHolder.getProvider().getActivity();
        if (activity == null) {
            return false;
        }
        // uiMode packs several fields, so masking keeps only the night bits before the comparison
        // with UI_MODE_NIGHT_YES; returns false when there is no Activity.
        int night = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @ColorInt
    public static int getColor2(@ColorRes int resId) {
        // Requires the provider to return an Activity; unlike isDarkMode, there is no null
        // fallback here or in the other resource helpers that read the provider.
        Activity context = ActivityHolder.getProvider().getActivity();
        return context.getResources().getColor(resId);
    }

    @Deprecated
    public static int getDimenPx(@DimenRes int resId) {
        Activity context = ActivityHolder.getProvider().getActivity();
        return context.getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Takes the context explicitly instead of reading the provider's Activity, and returns 0 when
     * the context or its resources are null.
     */
    public static int getDimenPxSafe(Context context, @DimenRes int resId) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static int getStatusBarHeight() {
        Activity context = ActivityHolder.getProvider().getActivity();
        return StatusBarUtil2.getStatusBarHeight(context);
    }

    public static String getString2(int resId) {
        Activity context = ActivityHolder.getProvider().getActivity();
        return context.getResources().getString(resId);
    }

    /** Another name callers use for getString2. */
    public static String getString(int resId) {
        return getString2(resId);
    }

    /** Whether screens take the shared status bar set-up (setStatusMode); only channel aa does. */
    public static boolean useStatusMode() {
        return isChannelAa();
    }

    public static void openAppSettings(Context context) {
        context.startActivity(createAppSettingsIntent(context));
    }


    /**
     * Each call loads the font anew from assets, and all three variants read the same asset.
     */
    public static Typeface loadBeaFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/bea.ttf");
    }

    public static Typeface loadBeaFont2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/bea.ttf");
    }

    public static Typeface loadBeaFont3(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/bea.ttf");
    }

    /**
     * True only for a non-null Activity that is neither finishing nor destroyed; DialogManager
     * checks this before showing its dialog.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    /** True when the GPS or network location provider is switched on. */
    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The channel checks compare AppConfig.channel by exact string equality, so the channel must
     * be non-null.
     */
    public static boolean isChannelCc() {
        return AppConfig.channel.equals("cc");
    }

    public static boolean isChannelAa() {
        return AppConfig.channel.equals("aa");
    }

    public static boolean isChannelBb() {
        return AppConfig.channel.equals("bb");
    }
}
