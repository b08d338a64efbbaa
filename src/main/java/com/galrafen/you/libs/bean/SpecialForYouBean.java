/*
 * Read-only card data filled by parse from one JSON object. Nine fields come from top-level keys,
 * and the feature list is passed to JsonParser.parseListField with SVCTransform as the element
 * type. There are only getters, so a second parse is the only way to change the values.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;
import com.norrero.moon.me.bean.SVCTransform;

import java.util.List;

import app.util2.JsonParser;

/**
 * One "special for you" card: a user who liked the current user, with cover URL, tags and the
 * lock/online flags.
 */
public class SpecialForYouBean implements SPEHideRelease {
    private String id;
    private String nick_name;
    private String age;
    private String cover;
    private String text;
    private boolean locked;
    private boolean online;
    private boolean recently_active;
    private boolean vip;
    private List<SVCTransform> myfeatures;

    @Override
    public void parse(JSONObject data) {
        id = data.getString("id");
        nick_name = data.getString("nick_name");
        age = data.getString("age");
        // cover may arrive as a plain string or as an object, and the instanceof check keeps
        // getJSONObject off a string. For example, {"cover":{"url":"a.jpg"}} gives "a.jpg" and
        // {"cover":"b.jpg"} gives "b.jpg". A missing cover makes getJSONObject return null, so the
        // code falls through to getString and cover stays null.
        JSONObject coverObject = data.get("cover") instanceof String ? null : data.getJSONObject("cover");
        cover = coverObject != null ? coverObject.getString("url") : data.getString("cover");
        text = data.getString("text");
        locked = data.getBooleanValue("locked");
        online = data.getBooleanValue("online");
        recently_active = data.getBooleanValue("recently_active");
        vip = data.getBooleanValue("vip");
        myfeatures = JsonParser.parseListField(data, "myfeatures", SVCTransform.class);
    }

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAge() {
        return age;
    }

    public String getCover() {
        return cover;
    }

    public String getText() {
        return text;
    }

    public boolean getLocked() {
        return locked;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean getRecently_active() {
        return recently_active;
    }

    public boolean getVip() {
        return vip;
    }

    public List<SVCTransform> getMyfeatures() {
        return myfeatures;
    }
}
