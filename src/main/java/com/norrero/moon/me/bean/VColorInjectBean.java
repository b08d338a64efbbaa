/*
 * Holds an avatar URL and a special text, which parse copies as strings from the "avatar_url" and
 * "special_text" keys. A missing key leaves its field null.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class VColorInjectBean implements SPEHideRelease{

    private String avatar_url;

    private String special_text;

    @Override
    public void parse(JSONObject jsonObject) {
        this.avatar_url = jsonObject.getString("avatar_url");
        this.special_text = jsonObject.getString("special_text");
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getSpecial_text() {
        return special_text;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setSpecial_text(String special_text) {
        this.special_text = special_text;
    }
}
