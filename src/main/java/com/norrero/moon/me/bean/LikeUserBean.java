/*
 * Carries one liked user's profile as read from a JSON object: identity and profile strings,
 * status flags, feature names, an avatar and cover images. parse never touches favfeatures, which
 * only setFavfeatures fills. The two lists are assigned only when the JSON holds a non-empty array
 * for them.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.galrafen.you.libs.bean.YUfab;
import com.galrafen.you.libs.http.api.SPEHideRelease;

import java.util.ArrayList;
import java.util.List;

public class LikeUserBean implements SPEHideRelease{

    private String id;
    private String nick_name;
    private String birthday;
    private String gender;
    /**
     * age is kept as the string given in the JSON and is not converted to a number.
     */
    private String age;
    private String sexuality;

    /**
     * The JSON key is "new", a Java keyword that cannot be a field name, so this annotation maps
     * it to newPeople for fastjson's reflective binding. parse reads the key by name itself.
     */
    @JSONField(name="new")
    private boolean newPeople;

    private boolean online;
    private boolean recently_active;

    private boolean vip;

    private boolean locked;
    private boolean unlocked_waiting;
    private List<SVCTransform> myfeatures;
    private List<String> favfeatures;
    private YUfab avatar;
    private List<YUfab> covers;


    @Override
    public void parse(JSONObject input) {
        this.id = input.getString("id");
        this.nick_name = input.getString("nick_name");
        this.birthday = input.getString("birthday");
        this.gender = input.getString("gender");
        this.age = input.getString("age");
        this.sexuality = input.getString("sexuality");
        this.newPeople = input.getBoolean("new");
        // getBooleanValue yields false when the key is missing, so these five flags default to
        // false.
        this.online = input.getBooleanValue("online");
        this.recently_active = input.getBooleanValue("recently_active");
        this.vip = input.getBooleanValue("vip");
        this.locked = input.getBooleanValue("locked");
        this.unlocked_waiting = input.getBooleanValue("unlocked_waiting");
        // myfeatures is assigned only for a non-empty array, so a missing key or [] leaves it as
        // it was, which is null on a fresh bean. Each element becomes an SVCTransform with only
        // its name set. For example, [{"name":"Curvy"}] yields one bean named Curvy with select
        // false.
        if(input.containsKey("myfeatures")) {
            JSONArray myarray = input.getJSONArray("myfeatures");
            if (myarray != null && myarray.size() > 0) {
                myfeatures = new ArrayList<>();
                for (int i = 0; i < myarray.size(); i++) {
                    SVCTransform bean = new SVCTransform();
                    bean.setName(myarray.getJSONObject(i).getString("name"));
                    myfeatures.add(bean);
                }
            }

        }
        // A new avatar is always created, so getAvatar is non-null after parse. It is parsed only
        // when the "avatar" object is present and non-empty.
        this.avatar = new YUfab();
        if(input.containsKey("avatar")) {
            JSONObject avatarobject = input.getJSONObject("avatar");
            if (avatarobject != null && !avatarobject.isEmpty()) {
                avatar.parse(avatarobject);
            }
        }
        // covers follows the same rule as myfeatures, and each element contributes only its "url".
        // For example, [{"url":"a"},{"url":"b"}] gives two YUfab objects in that order.
        if(input.containsKey("covers")) {
            JSONArray covsarray = input.getJSONArray("covers");
            if (covsarray != null && covsarray.size() > 0) {
                covers = new ArrayList<>();
                for (int i = 0; i < covsarray.size(); i++) {
                    YUfab cov = new YUfab();
                    cov.setUrl(covsarray.getJSONObject(i).getString("url"));
                    covers.add(cov);
                }
            }
        }

    }

    public String getAge() {
        return age;
    }

    public YUfab getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<YUfab> getCovers() {
        return covers;
    }

    public List<String> getFavfeatures() {
        return favfeatures;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public List<SVCTransform> getMyfeatures() {
        return myfeatures;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSexuality() {
        return sexuality;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isNewPeople() {
        return newPeople;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isRecently_active() {
        return recently_active;
    }

    public boolean isUnlocked_waiting() {
        return unlocked_waiting;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(YUfab avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCovers(List<YUfab> covers) {
        this.covers = covers;
    }

    public void setFavfeatures(List<String> favfeatures) {
        this.favfeatures = favfeatures;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMyfeatures(List<SVCTransform> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public void setNewPeople(boolean newPeople) {
        this.newPeople = newPeople;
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

    public void setUnlocked_waiting(boolean unlocked_waiting) {
        this.unlocked_waiting = unlocked_waiting;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
