package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * One profile picture (avatar or cover): its URL, the signed id that names it to the server and
 * whether review rejected it.
 */
public class YUfab implements SPEHideRelease {
    private String url;
    private String signed_id;
    private boolean audit_reject;

    @Override
    public void parse(JSONObject data) {
        this.url = data.getString("url");
        this.signed_id = data.getString("signed_id");
        this.audit_reject = data.getBooleanValue("audit_reject");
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

    public boolean isAudit_reject() {
        return audit_reject;
    }

    public void setAudit_reject(boolean audit_reject) {
        this.audit_reject = audit_reject;
    }
}
