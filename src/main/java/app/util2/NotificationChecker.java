/*
 * Asks NotificationManagerCompat whether the app may post notifications, reporting false for a
 * null context or when the check throws.
 */
package app.util2;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationChecker {
    public static boolean areNotificationsEnabled(Context context) {
        if (context == null) return false; // context가 null이면 false 반환
        boolean isEnabled = false;
        try {
            isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isEnabled;
    }
}
