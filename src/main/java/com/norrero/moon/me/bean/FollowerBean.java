package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * One entry of the "items" list of GET v1/im/followers: the follower's avatar and the line shown
 * under it.
 */
public class FollowerBean implements SPEHideRelease {
    private String avatar_url;
    private String special_text;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getSpecial_text() {
        return special_text;
    }

    public void setSpecial_text(String special_text) {
        this.special_text = special_text;
    }

    @Override
    public void parse(JSONObject data) {
        avatar_url = data.getString("avatar_url");
        special_text = data.getString("special_text");
    }
}
