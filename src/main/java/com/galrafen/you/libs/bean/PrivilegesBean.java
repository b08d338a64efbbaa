/*
 * Holds the user's subscription flags, quota counters and expiry data as one mutable snapshot.
 * parse fills all eighteen fields from a fastjson object keyed by field name and needs a non-null
 * object, because its first read dereferences it. The setters let callers change single values
 * afterwards, so the object can differ from the server until the next parse. Booleans, ints and
 * longs use fastjson's value getters, while the two string fields use getString.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * Client-side view of the user's subscription state and remaining quotas, filled from the JSON
 * object whose keys match the field names.
 */
public class PrivilegesBean implements SPEHideRelease {
    /**
     * A plain subscription flag, separate from new_rights_vip; parse reads the two from different
     * keys, so they can disagree.
     */
    private boolean vip;

    /**
     * A flag beside unlock_wlm_count; the class keeps no link between them, so a true flag with a
     * zero count is possible.
     */
    private boolean unlock_wlm;

    /**
     * Counters are plain ints with no lower bound enforced here, so a negative value from the
     * server or from a setter is stored as is.
     */
    private int like_count;

    private int unlock_wlm_count;

    private int match_count;

    private int unlock_photo_count;

    private int unlock_video_count;

    private int flash_chat_count;

    /**
     * A free-form string; the class checks it against no set of allowed plan values.
     */
    private String current_subscription;

    private int privileges_count;

    /**
     * Reads 0 when the key is absent, which callers cannot tell apart from an expiry at epoch
     * zero.
     */
    private long vip_expired_at;

    /**
     * Ready-made text kept beside vip_expired_at; parse reads both from separate keys, and nothing
     * keeps them consistent.
     */
    private String vip_expired_str;

    private int like_me_count;

    /**
     * Also read with getLongValue, so like vip_expired_at it reads 0 when the key is missing.
     */
    private long refresh_match_count_time;

    private boolean about_me_filled;

    /**
     * This flag and about_me_fill_gift_count are independent fields, each set from its own key.
     */
    private boolean about_me_fill_gift;

    private int about_me_fill_gift_count;

    /**
     * Read last in parse, but its getter and setter come first in the class; the order has no
     * effect on behaviour.
     */
    private boolean new_rights_vip;

    public boolean isNew_rights_vip() {
        return new_rights_vip;
    }

    public void setNew_rights_vip(boolean new_rights_vip) {
        this.new_rights_vip = new_rights_vip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isUnlock_wlm() {
        return unlock_wlm;
    }

    public void setUnlock_wlm(boolean unlock_wlm) {
        this.unlock_wlm = unlock_wlm;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getUnlock_wlm_count() {
        return unlock_wlm_count;
    }

    public void setUnlock_wlm_count(int unlock_wlm_count) {
        this.unlock_wlm_count = unlock_wlm_count;
    }

    public int getMatch_count() {
        return match_count;
    }

    public void setMatch_count(int match_count) {
        this.match_count = match_count;
    }

    public int getUnlock_photo_count() {
        return unlock_photo_count;
    }

    public void setUnlock_photo_count(int unlock_photo_count) {
        this.unlock_photo_count = unlock_photo_count;
    }

    public int getUnlock_video_count() {
        return unlock_video_count;
    }

    public void setUnlock_video_count(int unlock_video_count) {
        this.unlock_video_count = unlock_video_count;
    }

    public int getFlash_chat_count() {
        return flash_chat_count;
    }

    public void setFlash_chat_count(int flash_chat_count) {
        this.flash_chat_count = flash_chat_count;
    }

    public String getCurrent_subscription() {
        return current_subscription;
    }

    public void setCurrent_subscription(String current_subscription) {
        this.current_subscription = current_subscription;
    }

    public int getPrivileges_count() {
        return privileges_count;
    }

    public void setPrivileges_count(int privileges_count) {
        this.privileges_count = privileges_count;
    }

    public long getVip_expired_at() {
        return vip_expired_at;
    }

    public void setVip_expired_at(long vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public String getVip_expired_str() {
        return vip_expired_str;
    }

    public void setVip_expired_str(String vip_expired_str) {
        this.vip_expired_str = vip_expired_str;
    }

    public int getLike_me_count() {
        return like_me_count;
    }

    public void setLike_me_count(int like_me_count) {
        this.like_me_count = like_me_count;
    }

    public long getRefresh_match_count_time() {
        return refresh_match_count_time;
    }

    public void setRefresh_match_count_time(long refresh_match_count_time) {
        this.refresh_match_count_time = refresh_match_count_time;
    }

    public boolean isAbout_me_filled() {
        return about_me_filled;
    }

    public void setAbout_me_filled(boolean about_me_filled) {
        this.about_me_filled = about_me_filled;
    }

    public boolean isAbout_me_fill_gift() {
        return about_me_fill_gift;
    }

    public void setAbout_me_fill_gift(boolean about_me_fill_gift) {
        this.about_me_fill_gift = about_me_fill_gift;
    }

    public int getAbout_me_fill_gift_count() {
        return about_me_fill_gift_count;
    }

    public void setAbout_me_fill_gift_count(int about_me_fill_gift_count) {
        this.about_me_fill_gift_count = about_me_fill_gift_count;
    }

    /**
     * Every key is optional. A missing key leaves false, 0 or null, so an absent count reads as
     * zero rather than unknown.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        // Each field is overwritten on every call, so parsing a second object fully replaces the
        // first state instead of merging with it.
        vip = jsonObject.getBooleanValue("vip");
        unlock_wlm = jsonObject.getBooleanValue("unlock_wlm");
        like_count = jsonObject.getIntValue("like_count");
        unlock_wlm_count = jsonObject.getIntValue("unlock_wlm_count");
        match_count = jsonObject.getIntValue("match_count");
        unlock_photo_count = jsonObject.getIntValue("unlock_photo_count");
        unlock_video_count = jsonObject.getIntValue("unlock_video_count");
        flash_chat_count = jsonObject.getIntValue("flash_chat_count");
        // Strings stay null when absent, so callers must null-check current_subscription and
        // vip_expired_str before using them.
        current_subscription = jsonObject.getString("current_subscription");
        privileges_count = jsonObject.getIntValue("privileges_count");
        // Read as a long, so values beyond the int range, such as millisecond timestamps, are kept
        // intact.
        vip_expired_at = jsonObject.getLongValue("vip_expired_at");
        vip_expired_str = jsonObject.getString("vip_expired_str");
        like_me_count = jsonObject.getIntValue("like_me_count");
        refresh_match_count_time = jsonObject.getLongValue("refresh_match_count_time");
        about_me_filled = jsonObject.getBooleanValue("about_me_filled");
        about_me_fill_gift = jsonObject.getBooleanValue("about_me_fill_gift");
        about_me_fill_gift_count = jsonObject.getIntValue("about_me_fill_gift_count");
        new_rights_vip = jsonObject.getBooleanValue("new_rights_vip");
    }
}
