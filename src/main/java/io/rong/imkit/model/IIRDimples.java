package io.rong.imkit.model;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * One entry of the "users" list of GET v2/user_vip_status: the user's id and whether they are VIP.
 */
public class IIRDimples implements SPEHideRelease {
    private String user_id;
    private boolean vip;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public void parse(JSONObject data) {
        user_id = data.getString("user_id");
        vip = data.getBooleanValue("vip");
    }
}
