// Stand-in for the Adjust SDK 4.x (com.adjust.sdk.AdjustConfig): the settings the app passes to
// Adjust.onCreate; the stand-in Adjust sends nothing, so they are taken and not used.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setSendInBackground(boolean sendInBackground) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }
}
