/*
 * Copies four capitalized keys from a JSON object into matching fields through the SPEHideRelease
 * parse method. Key lookups are case sensitive, so a payload using lowercase or snake_case names
 * leaves every field null.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class IREPurchaseBean implements SPEHideRelease {
    /**
     * Fields keep the capitalized JSON spelling. The setters assign them without this, which works
     * only because each parameter name starts in lowercase and so does not shadow the field.
     */
    private String AccessKeySecret;
    private String Expiration;
    private String AccessKeyId;
    private String SecurityToken;

    @Override
    public void parse(JSONObject data) {
        this.setAccessKeySecret(data.getString("AccessKeySecret"));
        this.setExpiration(data.getString("Expiration"));
        this.setAccessKeyId(data.getString("AccessKeyId"));
        this.setSecurityToken(data.getString("SecurityToken"));
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
