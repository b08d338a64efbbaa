package core;

import app.util2.PrefsProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flipped.gobump.R;
import com.galrafen.you.libs.base.WMInject;

/**
 * The signed-in user's profile (as v1/me returns it) and the flags kept with it, stored in the
 * app's key-value store.
 */
public class AppSettings {
    private static final String PROFILE = "user_profile";
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /** Keeps a profile reply (a JSONObject or a bean) for later reads. */
    public void saveProfile(Object profile) {
        PrefsProxy.getStore().putObject(PROFILE, profile instanceof String ? (String) profile : JSON.toJSONString(profile));
    }

    private JSONObject profile() {
        String json = PrefsProxy.getStore().getString(PROFILE);
        JSONObject object = json == null || json.isEmpty() ? null : JSON.parseObject(json);
        return object == null ? new JSONObject() : object;
    }

    public String getUserId() {
        return profile().getString("id");
    }

    public String getUserName() {
        return profile().getString("nick_name");
    }

    public String getGender() {
        return profile().getString("gender");
    }

    public String getAvatar() {
        JSONObject avatar = profile().getJSONObject("avatar");
        return avatar == null ? "" : avatar.getString("url");
    }

    public boolean isVip() {
        return PrefsProxy.getStore().getBoolean("vip", false);
    }

    public void put(String key, Object value) {
        PrefsProxy.getStore().putObject(key, value);
    }

    public String getSexuality() {
        return profile().getString("sexuality");
    }

    /** The user's own features (profile "myfeatures", a JSON array of {name}) as JSON text. */
    public String getTags() {
        com.alibaba.fastjson.JSONArray features = profile().getJSONArray("myfeatures");
        return features == null ? "[]" : features.toJSONString();
    }

    /** The server's sensitive-word switch (system config sensitive_switch, stored as configuration_switch). */
    public boolean isTagRenameEnabled() {
        return PrefsProxy.getStore().getBoolean("configuration_switch", false);
    }

    /** Whether the signed-in user may use a boost now (profile "boost_available"); false when absent. */
    public boolean isBoostAvailable() {
        return profile().getBooleanValue("boost_available");
    }

    /** Private photo/video entries are hidden while the server's sensitive switch (configuration_switch) is on. */
    public boolean shouldHidePrivateContent() {
        return PrefsProxy.getStore().getBoolean("configuration_switch", false);
    }

    /** Milder wording in the one-time payment dialog (guess: the same server sensitive switch, configuration_switch). */
    public boolean useAlternateCopy() {
        return PrefsProxy.getStore().getBoolean("configuration_switch", false);
    }

    /** Whether gender/sexuality may be edited from the profile editor (the server's configuration_switch). */
    public boolean isGenderEditable() {
        return PrefsProxy.getStore().getBoolean("configuration_switch", false);
    }

    /** Another name for isGenderEditable (YHeaderActivity's edit-mode gate). */
    public boolean isEnabled() {
        return isGenderEditable();
    }

    /** Replaces the stored profile's "favfeatures" with the given JSON array of {name}. */
    public void saveFavFeatures(String favFeaturesJson) {
        JSONObject object = profile();
        object.put("favfeatures", com.alibaba.fastjson.JSON.parseArray(favFeaturesJson));
        saveProfile(object);
    }

    public String getTargetGender() {
        return profile().getString("target_gender");
    }

    /** Replaces the stored profile's "nick_name". */
    public void setUserName(String name) {
        JSONObject object = profile();
        object.put("nick_name", name);
        saveProfile(object);
    }

    /** Names of the user's own features (profile "myfeatures"). */
    public java.util.List<String> getMyTagNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        com.alibaba.fastjson.JSONArray features = profile().getJSONArray("myfeatures");
        if (features != null) {
            for (int i = 0; i < features.size(); i++) {
                JSONObject feature = features.getJSONObject(i);
                if (feature != null && feature.getString("name") != null) {
                    names.add(feature.getString("name"));
                }
            }
        }
        return names;
    }

    /** The likes screens' compact card header (stored flag "compact_mode"; false when absent). */
    public boolean isCompactMode() {
        return PrefsProxy.getStore().getBoolean("compact_mode", false);
    }

    /** Key for the place search (the places_api_key setting). */
    public String getPlacesApiKey() {
        return WMInject.getInstance().getString(R.string.places_api_key);
    }
}
