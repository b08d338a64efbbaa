// Stand-in for io.rong.imkit.utils.RongUtils (RongCloud IMKit): remembers the keyboard height per
// orientation.
package io.rong.imkit.utils;

import android.content.Context;

public class RongUtils {
    private static final String PREFS = "RongKitKeyboard";

    public static int getSaveKeyBoardHeight(Context context, int orientation) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("height_" + orientation, 0);
    }

    public static void saveKeyboardHeight(Context context, int orientation, int height) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("height_" + orientation, height).apply();
    }
}
