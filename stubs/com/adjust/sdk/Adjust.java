// Stand-in for the Adjust SDK 4.x (com.adjust.sdk.Adjust): attribution analytics, which can't be
// reached here. Every call just returns; no adid is ever handed out and no attribution arrives.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void addSessionCallbackParameter(String key, String value) {
    }

    /** No Adjust server hands out an adid here, so there is none. */
    public static String getAdid() {
        return null;
    }

    /** This device has no advertising id to report: the listener hears null. */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        onDeviceIdsRead.onGoogleAdIdRead(null);
    }
}
