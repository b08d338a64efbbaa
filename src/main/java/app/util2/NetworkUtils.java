/*
 * Reads the active network from the system ConnectivityManager and reduces it to one of four
 * status words.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state as a word: "wifi", "mobile", "other", or "network disconnect" when offline.
 */
public class NetworkUtils {

    public static String getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network not yet connected all
        // count as offline.
        if (info == null || !info.isConnected()) {
            return "network disconnect";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Any other transport, such as ethernet or a VPN, falls through to here.
        return "other";
    }
}
