package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/** An uploaded image as the backend returns it: its URL and its signed id. */
public class ImageBean implements SPEHideRelease {
    private String url;
    private String signed_id;

    @Override
    public void parse(JSONObject object) {
        if (object.containsKey("url")) {
            this.url = object.getString("url");
        }
        if (object.containsKey("signed_id")) {
            this.signed_id = object.getString("signed_id");
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSigned_id() {
        return signed_id;
    }

    public void setSigned_id(String signed_id) {
        this.signed_id = signed_id;
    }
}
