// Stand-in for ThinkingData analytics 2.x (cn.thinkingdata.android.TDFirstEvent): an event meant
// to be counted once per device, passed to ThinkingAnalyticsSDK.track.
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent {
    public TDFirstEvent(String eventName, JSONObject properties) {
    }
}
