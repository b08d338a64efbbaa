// Stand-in for ThinkingData analytics 2.x (cn.thinkingdata.android.TDConfig): the settings
// ThinkingAnalyticsSDK.sharedInstance is built from.
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    public enum ModeEnum {
        NORMAL
    }

    final Context context;
    final String appId;

    private TDConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The receiver URL is not used: nothing is sent from here. */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId);
    }

    public void setMode(ModeEnum mode) {
    }
}
