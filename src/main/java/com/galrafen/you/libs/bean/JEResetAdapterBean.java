/*
 * Reads a boolean flag and a long expiry value from JSON through the SPEHideRelease parse method.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class JEResetAdapterBean implements SPEHideRelease {
    private boolean is_boost;
    private long boost_expired_time;

    @Override
    public void parse(JSONObject data) {
        // The Value variants return primitives, so a missing is_boost becomes false and a missing
        // boost_expired_time becomes 0 rather than failing.
        this.setIs_boost(data.getBooleanValue("is_boost"));
        this.setBoost_expired_time(data.getLongValue("boost_expired_time"));
    }

    public long getBoost_expired_time() {
        return boost_expired_time;
    }

    public boolean isIs_boost() {
        return is_boost;
    }

    public void setBoost_expired_time(long boost_expired_time) {
        this.boost_expired_time = boost_expired_time;
    }

    public void setIs_boost(boolean is_boost) {
        this.is_boost = is_boost;
    }
}
