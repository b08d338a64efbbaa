/*
 * Holds a user's id, nickname and avatar URL. parse fills them from a fastjson object, and the
 * setters let callers fill or change them directly.
 */
package com.norrero.moon.me.model;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * A user's chat identity as v1/users/im_avatar/{id} returns it: id, nickname and avatar URL.
 */
public class VVORoundMediumBean implements SPEHideRelease {
    private String user_id;
    private String nick_name;
    private String url;

    @Override
    public void parse(JSONObject jsonObject) {
        // An absent key sets its field to null, because getString returns null for missing keys.
        user_id = jsonObject.getString("user_id");
        nick_name = jsonObject.getString("nick_name");
        url = jsonObject.getString("url");
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
