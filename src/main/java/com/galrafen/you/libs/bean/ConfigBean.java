package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/** The v4/config reply parts the match screen reads: whether a boost runs and when it ends (ms). */
public class ConfigBean implements SPEHideRelease {
    private boolean is_boost;
    private long boost_expired_time;

    @Override
    public void parse(JSONObject object) {
        this.is_boost = object.getBooleanValue("is_boost");
        this.boost_expired_time = object.getLongValue("boost_expired_time");
    }

    public boolean isIs_boost() {
        return is_boost;
    }

    public void setIs_boost(boolean is_boost) {
        this.is_boost = is_boost;
    }

    public long getBoost_expired_time() {
        return boost_expired_time;
    }

    public void setBoost_expired_time(long boost_expired_time) {
        this.boost_expired_time = boost_expired_time;
    }
}
