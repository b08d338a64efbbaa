/*
 * Holds one linked-account record: whether it is bound and its phone number. parse fills both from
 * the "bound" and "phone_number" keys, and until then bound is false and phone_number is null.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class BKSendingCollectorBean implements SPEHideRelease{

    private String phone_number;
    private boolean bound;

    @Override
    public void parse(JSONObject input) {
        bound = input.getBoolean("bound");
        phone_number = input.getString("phone_number");
    }


    public String getPhone_number() {
        return phone_number;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
