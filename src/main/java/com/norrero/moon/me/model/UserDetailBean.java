/*
 * Profile data read from a fastjson object through parse; the getters then expose each field
 * unchanged. Scalar fields are copied straight from their keys. Nested "can", "covers" and
 * "avatar" objects are handed to the parse methods of their own beans. Feature arrays go through
 * parseFeatures, which accepts both object entries and bare values. No setters are shown, so parse
 * is the only way these fields change.
 */
package com.norrero.moon.me.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.bean.YUfab;
import com.galrafen.you.libs.bean.UPHUtilSimple;
import com.galrafen.you.libs.bean.MediaBean;
import com.galrafen.you.libs.http.api.SPEHideRelease;
import com.norrero.moon.me.bean.SVCTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GET v1/users/{id}: the profile shown by UserDetailActivity. covers is never null after
 * parse; nearby and flashchat stay null when the reply lacks them.
 */
public class UserDetailBean implements SPEHideRelease {
    private String nick_name;
    private String age;
    private boolean vip;
    private String address;
    /**
     * Boxed so that a missing key is kept as null, because getBoolean returns null for an absent
     * key. The primitive flags use getBooleanValue and fall back to false.
     */
    private Boolean nearby;
    private boolean online;
    private boolean recently_active;
    private String about_me;
    private UPHUtilSimple can;
    private String gender;
    private String sexuality;
    private List<SVCTransform> myfeatures;
    private List<SVCTransform> favfeatures;
    /**
     * Boxed like nearby, so null means the reply had no "flashchat" key.
     */
    private Boolean flashchat;
    private String video;
    private String video_cover;
    private List<MediaBean> covers = new ArrayList<>();
    private YUfab avatar = new YUfab();

    @Override
    public void parse(JSONObject data) {
        nick_name = data.getString("nick_name");
        age = data.getString("age");
        vip = data.getBooleanValue("vip");
        address = data.getString("address");
        nearby = data.getBoolean("nearby");
        online = data.getBooleanValue("online");
        recently_active = data.getBooleanValue("recently_active");
        about_me = data.getString("about_me");
        gender = data.getString("gender");
        sexuality = data.getString("sexuality");
        flashchat = data.getBoolean("flashchat");
        video = data.getString("video");
        video_cover = data.getString("video_cover");
        // "can" is built only when the reply holds an object under that key; otherwise the field
        // keeps its current value, which is null on a fresh bean.
        JSONObject canJson = data.getJSONObject("can");
        if (canJson != null) {
            can = new UPHUtilSimple();
            can.parse(canJson);
        }
        // An absent array yields a null list, not an empty one, so callers must check for null.
        myfeatures = parseFeatures(data.getJSONArray("myfeatures"));
        favfeatures = parseFeatures(data.getJSONArray("favfeatures"));
        // A new list on each parse, so parsing twice does not pile up covers. Without a "covers"
        // array the list stays empty rather than null.
        covers = new ArrayList<>();
        JSONArray coverArray = data.getJSONArray("covers");
        if (coverArray != null) {
            for (int i = 0; i < coverArray.size(); i++) {
                MediaBean cover = new MediaBean();
                cover.parse(coverArray.getJSONObject(i));
                covers.add(cover);
            }
        }
        // A fresh avatar is made even when the key is missing, so getAvatar never returns null
        // after parse.
        avatar = new YUfab();
        JSONObject avatarJson = data.getJSONObject("avatar");
        if (avatarJson != null) {
            avatar.parse(avatarJson);
        }
    }

    /** Entries are either {"name": ..} objects or plain names. */
    private static List<SVCTransform> parseFeatures(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<SVCTransform> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            Object entry = array.get(i);
            SVCTransform feature = new SVCTransform();
            // ["Tall", {"name":"Slim"}] gives the names "Tall" and "Slim". An object with no
            // "name" gives a null name, and a null entry becomes the text "null" through
            // String.valueOf.
            feature.setName(entry instanceof JSONObject ? ((JSONObject) entry).getString("name") : String.valueOf(entry));
            list.add(feature);
        }
        return list;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAge() {
        return age;
    }

    public boolean getVip() {
        return vip;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getNearby() {
        return nearby;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean getRecently_active() {
        return recently_active;
    }

    public String getAbout_me() {
        return about_me;
    }

    public UPHUtilSimple getCan() {
        return can;
    }

    public String getGender() {
        return gender;
    }

    public String getSexuality() {
        return sexuality;
    }

    public List<SVCTransform> getMyfeatures() {
        return myfeatures;
    }

    public List<SVCTransform> getFavfeatures() {
        return favfeatures;
    }

    public Boolean getFlashchat() {
        return flashchat;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public List<MediaBean> getCovers() {
        return covers;
    }

    public YUfab getAvatar() {
        return avatar;
    }
}
