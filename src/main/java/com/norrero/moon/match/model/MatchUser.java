/*
 * Fills a match profile from a fastjson JSONObject in parse and exposes each field through plain
 * getters and setters. parse checks each key it reads with containsKey. It turns the myfeatures
 * and covers arrays into new SVCTransform and YUfab lists, entry by entry, and hands the avatar
 * object to YUfab.parse. The setters store whatever they are given, including null, with no
 * checks. A later parse overwrites only the keys its JSON holds, except the avatar, which it
 * always replaces.
 */
package com.norrero.moon.match.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.bean.SVCTransform;
import com.galrafen.you.libs.bean.YUfab;
import com.galrafen.you.libs.http.api.SPEHideRelease;

import java.util.ArrayList;
import java.util.List;

/**
 * Matched user profile parsed from JSON; parse() never fills favfeatures, which only
 * setFavfeatures sets.
 */
public class MatchUser implements SPEHideRelease {
    private String id;
    private String nick_name;
    private List<String> favfeatures;
    private List<SVCTransform> myfeatures;
    private String birthday;
    private String gender;
    private String sexuality;
    private String address;
    private List<YUfab> covers;
    private YUfab avatar;
    private String video;
    private String video_cover;
    private String age;
    /**
     * The five flags start false and stay false until parse finds their key or a setter sets them.
     */
    private boolean online;
    private boolean recently_active;
    private boolean vip;
    private boolean nearby;
    private boolean flashchat;

    /**
     * Reads only the keys handled below; any other keys in the object are ignored.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        // Keys that are absent leave the field untouched, so parsing into a reused bean keeps
        // earlier values for missing keys.
        if (jsonObject.containsKey("id")) {
            // A key that is present with a JSON null value sets the field to null, unlike an
            // absent key; {"id":null} clears an earlier id.
            this.id = jsonObject.getString("id");
        }

        if (jsonObject.containsKey("nick_name")) {
            this.nick_name = jsonObject.getString("nick_name");
        }

        if (jsonObject.containsKey("birthday")) {
            this.birthday = jsonObject.getString("birthday");
        }

        if (jsonObject.containsKey("gender")) {
            this.gender = jsonObject.getString("gender");
        }

        // Age is kept as the string from the response, not converted to a number.
        if (jsonObject.containsKey("age")) {
            // fastjson's getString turns a non-string value into its text, so {"age":25} stores
            // "25".
            this.age = jsonObject.getString("age");
        }

        if (jsonObject.containsKey("sexuality")) {
            this.sexuality = jsonObject.getString("sexuality");
        }

        if (jsonObject.containsKey("address")) {
            this.address = jsonObject.getString("address");
        }

        if (jsonObject.containsKey("video")) {
            this.video = jsonObject.getString("video");
        }

        if (jsonObject.containsKey("video_cover")) {
            this.video_cover = jsonObject.getString("video_cover");
        }

        // 处理各种布尔状态
        if (jsonObject.containsKey("online")) {
            // getBooleanValue reads a JSON null as false, so {"online":null} turns an earlier true
            // back to false; the same holds for the four flags below.
            this.online = jsonObject.getBooleanValue("online");
        }

        if (jsonObject.containsKey("recently_active")) {
            this.recently_active = jsonObject.getBooleanValue("recently_active");
        }

        if (jsonObject.containsKey("vip")) {
            this.vip = jsonObject.getBooleanValue("vip");
        }

        if (jsonObject.containsKey("nearby")) {
            this.nearby = jsonObject.getBooleanValue("nearby");
        }

        if (jsonObject.containsKey("flashchat")) {
            this.flashchat = jsonObject.getBooleanValue("flashchat");
        }

        if (jsonObject.containsKey("myfeatures")) {
            // getJSONArray gives null for a JSON null, and the check below treats that like an
            // empty array.
            JSONArray myfeaturesJSON = jsonObject.getJSONArray("myfeatures");
            // The list stays null when the key is absent or the array is empty, so callers must
            // check for null rather than for an empty list.
            if (myfeaturesJSON != null && myfeaturesJSON.size() > 0) {
                // On a reused bean, a non-empty array builds a new list that replaces the old one,
                // while an empty array leaves the earlier list in place.
                myfeatures = new ArrayList<>();
                for (int i = 0; i < myfeaturesJSON.size(); i++) {
                    SVCTransform myfeaturesBean = new SVCTransform();
                    JSONObject avatarJSON = myfeaturesJSON.getJSONObject(i);
                    // Only the feature "name" is copied; other fields of each entry are ignored.
                    String name = avatarJSON.getString("name");
                    myfeaturesBean.setName(name);
                    myfeatures.add(myfeaturesBean);
                }
            }
        }


        // Always replaced with a fresh YUfab, so getAvatar() is non-null after parse; an empty
        // avatar object leaves it at defaults.
        avatar = new YUfab();
        // The reset above runs before this check, so an absent avatar key still drops an earlier
        // avatar; the avatar is the one field parse changes without its key.
        if (jsonObject.containsKey("avatar")) {
            JSONObject avatarJSON = jsonObject.getJSONObject("avatar");
            // A JSON null or {} skips YUfab.parse and keeps the blank instance.
            if (avatarJSON != null && !avatarJSON.isEmpty()) {
                avatar.parse(avatarJSON);
            }
        }

        if (jsonObject.containsKey("covers")) {
            JSONArray coversJSON = jsonObject.getJSONArray("covers");
            // Like myfeatures, covers stays null for a missing or empty array; CoverPagerAdapter
            // then shows zero pages.
            if (coversJSON != null && coversJSON.size() > 0) {
                // For [{"url":"u","signed_id":"s","w":1}] this yields one YUfab with url u and
                // signed_id s; w is dropped.
                covers = new ArrayList<>();
                for (int i = 0; i < coversJSON.size(); i++) {
                    YUfab coversBean = new YUfab();
                    JSONObject avatarJSON = coversJSON.getJSONObject(i);
                    // Only "url" and "signed_id" are copied into each cover.
                    String url = avatarJSON.getString("url");
                    String signedId = avatarJSON.getString("signed_id");
                    coversBean.setUrl(url);
                    coversBean.setSigned_id(signedId);
                    covers.add(coversBean);
                }
            }

        }
    }

    public String getAddress() {
        return address;
    }

    /**
     * The age string as last parsed or set, possibly null; it is never computed from birthday.
     */
    public String getAge() {
        return age;
    }

    public YUfab getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this bean. It is
     * null until parse finds a non-empty covers array or setCovers runs.
     */
    public List<YUfab> getCovers() {
        return covers;
    }

    /**
     * Null unless setFavfeatures has run.
     */
    public List<String> getFavfeatures() {
        return favfeatures;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    /**
     * Like getCovers, this returns the live list or null.
     */
    public List<SVCTransform> getMyfeatures() {
        return myfeatures;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSexuality() {
        return sexuality;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public boolean isFlashchat() {
        return flashchat;
    }

    public boolean isNearby() {
        return nearby;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isRecently_active() {
        return recently_active;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Passing null here makes getAvatar return null until the next parse.
     */
    public void setAvatar(YUfab avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Keeps the caller's list object, so later edits to it by the caller change this bean too.
     */
    public void setCovers(List<YUfab> covers) {
        this.covers = covers;
    }

    public void setFavfeatures(List<String> favfeatures) {
        this.favfeatures = favfeatures;
    }

    public void setFlashchat(boolean flashchat) {
        this.flashchat = flashchat;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMyfeatures(List<SVCTransform> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setRecently_active(boolean recently_active) {
        this.recently_active = recently_active;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
