// Stand-in for ThinkingData analytics 2.x (cn.thinkingdata.android.ThinkingAnalyticsSDK): the
// receiver can't be reached here, so events and user properties go nowhere. The device id and the
// distinct id are made once per install and kept in the app's SharedPreferences.
package cn.thinkingdata.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_INSTALL,
        APP_START,
        APP_END
    }

    private final SharedPreferences prefs;

    private ThinkingAnalyticsSDK(TDConfig config) {
        prefs = config.context.getSharedPreferences("thinkingdata_" + config.appId, 0);
    }

    /** Instances for one app id share their ids, which live in the preferences. */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return new ThinkingAnalyticsSDK(config);
    }

    public String getDeviceId() {
        return storedId(prefs, "device_id");
    }

    public String getDistinctId() {
        return storedId(prefs, "distinct_id");
    }

    private static synchronized String storedId(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public void login(String accountId) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void track(TDFirstEvent event) {
    }

    public void user_set(JSONObject properties) {
    }

    public void setSuperProperties(JSONObject superProperties) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }

    public void enableThirdPartySharing(int types) {
    }
}
