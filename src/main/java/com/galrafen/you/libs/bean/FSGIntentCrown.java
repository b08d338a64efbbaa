/*
 * Fills seven string fields from a JSON object through the SPEHideRelease parse method: endpoint,
 * logstore and project, plus an access key id, its secret, a security token and an expiration.
 * parse copies each key through its setter with fastjson getString. A missing key sets that field
 * to null, and a non-string value is stored in its string form. Calling parse again replaces every
 * field, so nothing from an earlier call survives.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class FSGIntentCrown implements SPEHideRelease {
    String endpoint;
    String logstore;
    String project;
    String access_key_secret;
    /**
     * Kept as the raw string from the JSON; nothing here parses it or compares it to the current
     * time.
     */
    String expiration;
    String access_key_id;
    String security_token;

    @Override
    public void parse(JSONObject data) {
        this.setEndpoint(data.getString("endpoint"));
        this.setLogstore(data.getString("logstore"));
        this.setProject(data.getString("project"));
        this.setAccess_key_secret(data.getString("access_key_secret"));
        this.setExpiration(data.getString("expiration"));
        this.setAccess_key_id(data.getString("access_key_id"));
        this.setSecurity_token(data.getString("security_token"));
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getProject() {
        return project;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }
}
