/*
 * Maps one JSON object onto five fields through parse, with plain getters and setters for the same
 * fields.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class SFModityBean implements SPEHideRelease {

    private String flag;

    private String code;

    private String map_code;

    private String name;

    private int phone;

    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public String getMap_code() {
        return map_code;
    }

    public String getName() {
        return name;
    }

    public int getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMap_code(String map_code) {
        this.map_code = map_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        flag = jsonObject.getString("flag");
        code = jsonObject.getString("code");
        map_code = jsonObject.getString("map_code");
        name = jsonObject.getString("name");
        phone = jsonObject.getIntValue("phone");
    }
}
