/*
 * Holds the result of a login: parse fills the access and refresh tokens, the activation flag, the
 * user id and a privileges object from a fastjson JSONObject. After that, plain getters and
 * setters read and overwrite each field.
 */
package com.norrero.moon.main.model;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.bean.PrivilegesBean;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class LoginResultBean implements SPEHideRelease {
    private String access_token;
    private Boolean activated;
    private PrivilegesBean privileges;
    private String refresh_token;
    private String user_id;

    @Override
    public void parse(JSONObject jsonObject) {
        access_token = jsonObject.getString("access_token");
        // The flag is a Boolean object rather than a primitive, so it can stay null when the
        // response carries no activated value.
        activated = jsonObject.getBoolean("activated");
        refresh_token = jsonObject.getString("refresh_token");
        user_id = jsonObject.getString("user_id");
        // A fresh PrivilegesBean is created on every parse, even when the response has no
        // privileges key, so after parse getPrivileges returns an object rather than null.
        privileges = new PrivilegesBean();

        if (jsonObject.containsKey("privileges")) {
            JSONObject privilegesJSON = jsonObject.getJSONObject("privileges");
            // A privileges value that is null or an empty object is skipped, leaving the new bean
            // in its default state.
            if (privilegesJSON != null && !privilegesJSON.isEmpty()) {
                privileges.parse(privilegesJSON);
            }
        }

    }

    public String getAccess_token() {
        return access_token;
    }

    public Boolean getActivated() {
        return activated;
    }

    public PrivilegesBean getPrivileges() {
        return privileges;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public void setPrivileges(PrivilegesBean privileges) {
        this.privileges = privileges;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
