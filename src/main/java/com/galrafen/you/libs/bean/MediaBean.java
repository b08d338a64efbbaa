/*
 * Holds one album photo or video. parse fills the server-sent addresses, signed id, media type and
 * duration from a fastjson object, and the client sets the remaining fields through setters. The
 * fields are package-private, so code in the same package can read them without the getters.
 * Because it is Serializable, the bean can be passed whole wherever Java serialization is used.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

import java.io.Serializable;

/**
 * The uploading, upType, camear_url, type and video_cover fields are never touched by parse. They
 * carry client-side state (upload progress; type 1 = a video entry with its cover image) that
 * survives re-parsing the server reply.
 */
public class MediaBean implements Serializable, SPEHideRelease {
    int uploading;
    String signed_id;
    /**
     * Four server addresses for the same item; the caller chooses which one to load, not this
     * class.
     */
    String url;
    String public_url;
    String private_url;
    String preview_url;
    String camear_url;
    String media_type;
    int upType;
    int duration;
    int type;
    String video_cover;
    @Override
    public void parse(JSONObject jsonObject) {
        // getString gives null for an absent key, so a reply that lacks a field clears any value
        // set before.
        url = jsonObject.getString("url");
        signed_id = jsonObject.getString("signed_id");
        public_url = jsonObject.getString("public_url");
        preview_url = jsonObject.getString("preview_url");
        private_url = jsonObject.getString("private_url");
        media_type = jsonObject.getString("media_type");
        // getIntValue turns an absent or null duration into 0, the same as the constructor's
        // default.
        duration = jsonObject.getIntValue("duration");
    }

    /**
     * Duration starts at 0 until parse or setDuration changes it.
     */
    public MediaBean() {
        duration = 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getCamear_url() {
        return camear_url;
    }

    public void setCamear_url(String camear_url) {
        this.camear_url = camear_url;
    }

    public int getUpType() {
        return upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public int getUploading() {
        return uploading;
    }

    /**
     * Setters store values as given with no check, so any int is accepted for uploading, upType
     * and type.
     */
    public void setUploading(int uploading) {
        this.uploading = uploading;
    }

    public String getSigned_id() {
        return signed_id;
    }

    public void setSigned_id(String signed_id) {
        this.signed_id = signed_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublic_url() {
        return public_url;
    }

    public void setPublic_url(String public_url) {
        this.public_url = public_url;
    }

    public String getPrivate_url() {
        return private_url;
    }

    public void setPrivate_url(String private_url) {
        this.private_url = private_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
