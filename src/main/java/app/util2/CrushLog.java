/*
 * Thin wrapper that sends debug messages to Android's Log under the caller's tag.
 */
package app.util2;

import android.util.Log;

public class CrushLog {

    public static String tag = "crush_log";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
