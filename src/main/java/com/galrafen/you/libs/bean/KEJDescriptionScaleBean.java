/*
 * Builds a record from one JSON object through the SPEHideRelease parse method. Ten scalar keys go
 * straight into fields, two feature arrays and a covers array become lists, and three nested
 * objects are handed to their own parse methods. Each call overwrites all the scalar fields and
 * the three nested objects. Each list is replaced only when its array is present and non-empty, so
 * on a reused instance an older list can survive. Nothing here validates values; age, birthday and
 * gender stay raw strings.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;
import com.norrero.moon.me.bean.SVCTransform;

import java.util.ArrayList;
import java.util.List;

public class KEJDescriptionScaleBean implements SPEHideRelease {
    private String id;
    private String nick_name;
    private String birthday;
    private String gender;
    private String age;
    private String about_me;
    private Boolean activated;
    private String sexuality;
    private String address;
    private Boolean vip;
    private YUfab avatar;
    private UPHUtilSimple can;
    private VBoneFull stats;
    private List<SVCTransform> myfeatures;
    private List<SVCTransform> favfeatures;
    private List<YUfab> covers;


    @Override
    public void parse(JSONObject data) {
        this.setId(data.getString("id"));
        this.setNick_name(data.getString("nick_name"));
        this.setBirthday(data.getString("birthday"));
        this.setGender(data.getString("gender"));
        this.setAge(data.getString("age"));
        this.setAbout_me(data.getString("about_me"));
        // getBoolean leaves activated null when the key is missing, while vip below uses
        // getBooleanValue and becomes false. After parse, vip is never null but activated may be.
        this.setActivated(data.getBoolean("activated"));
        this.setSexuality(data.getString("sexuality"));
        this.setAddress(data.getString("address"));
        this.setVip(data.getBooleanValue("vip"));

        // Only the name key of each element is copied into a new SVCTransform. For
        // [{"name":"a"},{"name":"b"}] the list holds two entries, named a and b. A key present
        // with a JSON null value fails the null check and is skipped like an absent key.
        if (data.containsKey("myfeatures")) {
            JSONArray myfeatures = data.getJSONArray("myfeatures");
            if (myfeatures != null && myfeatures.size() > 0) {
                this.myfeatures = new ArrayList<>();
                for (int i = 0; i < myfeatures.size(); i++) {
                    SVCTransform myfeature = new SVCTransform();
                    myfeature.setName(myfeatures.getJSONObject(i).getString("name"));
                    this.myfeatures.add(myfeature);
                }
            }
        }
        // Follows the same rules as myfeatures: the list is replaced only for a non-empty array.
        if (data.containsKey("favfeatures")) {
            JSONArray favfeatures = data.getJSONArray("favfeatures");
            if (favfeatures != null && favfeatures.size() > 0) {
                this.favfeatures = new ArrayList<>();
                for (int i = 0; i < favfeatures.size(); i++) {
                    SVCTransform favfeature = new SVCTransform();
                    favfeature.setName(favfeatures.getJSONObject(i).getString("name"));
                    this.favfeatures.add(favfeature);
                }
            }
        }

        // A new YUfab is assigned before the key check, so avatar is never null after parse, even
        // when the JSON has no avatar. Its parse runs only for a non-empty object; otherwise the
        // empty instance is kept.
        avatar = new YUfab();
        if (data.containsKey("avatar")) {
            // The local shadows the field, which is why the field is reached through this.avatar
            // two lines below.
            JSONObject avatar = data.getJSONObject("avatar");
            if (avatar != null && !avatar.isEmpty()) {
                this.avatar.parse(avatar);
            }
        }
        // Same pattern as avatar: can always gets a fresh instance, filled only from a non-empty
        // object.
        can = new UPHUtilSimple();
        if (data.containsKey("can")) {
            JSONObject can = data.getJSONObject("can");
            if (can != null && !can.isEmpty()) {
                this.can.parse(can);
            }
        }
        // stats follows the same pattern, so all three nested objects are non-null after every
        // parse call.
        stats = new VBoneFull();
        if (data.containsKey("stats")) {
            JSONObject stats = data.getJSONObject("stats");
            if (stats != null && !stats.isEmpty()) {
                this.stats.parse(stats);
            }
        }

        // Covers do not go through YUfab parse. Only url and signed_id are copied by hand, so any
        // other key in a cover element is dropped.
        if (data.containsKey("covers")) {
            JSONArray covers = data.getJSONArray("covers");
            if (covers != null && covers.size() > 0) {
                this.covers = new ArrayList<>();
                for (int i = 0; i < covers.size(); i++) {
                    YUfab cover = new YUfab();
                    cover.setUrl(covers.getJSONObject(i).getString("url"));
                    cover.setSigned_id(covers.getJSONObject(i).getString("signed_id"));
                    this.covers.add(cover);
                }
            }
        }
    }

    public String getAbout_me() {
        return about_me;
    }

    public String getAddress() {
        return address;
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

    public UPHUtilSimple getCan() {
        return can;
    }

    public List<YUfab> getCovers() {
        return covers;
    }

    public List<SVCTransform> getFavfeatures() {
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

    public VBoneFull getStats() {
        return stats;
    }

    public Boolean getVip() {
        return vip;
    }

    /**
     * Returns the boxed value, so unboxing it after a parse with no activated key throws
     * NullPointerException.
     */
    public Boolean isActivated() {
        return activated;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setCan(UPHUtilSimple can) {
        this.can = can;
    }

    public void setCovers(List<YUfab> covers) {
        this.covers = covers;
    }

    public void setFavfeatures(List<SVCTransform> favfeatures) {
        this.favfeatures = favfeatures;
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

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public void setStats(VBoneFull stats) {
        this.stats = stats;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }
}
