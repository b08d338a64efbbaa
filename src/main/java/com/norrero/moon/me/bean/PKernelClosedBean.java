/*
 * Holds a validity verdict and its reason, which parse reads from the "valid" and "reason" keys of
 * a JSON object and exposes through plain getters and setters.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class PKernelClosedBean implements SPEHideRelease{

    private String reason;

    boolean valid;

    @Override
    public void parse(JSONObject input) {
        this.reason = input.getString("reason");
        this.valid = input.getBoolean("valid");
    }

    public String getReason() {
        return reason;
    }

    public boolean isValid() {
        return valid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
