package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class SVCTransform implements SPEHideRelease{

    private String name;

    boolean select;

    @Override
    public void parse(JSONObject input) {
        this.name = input.getString("name");
        // "select" must be present, since its Boolean is unboxed into a primitive. LikeUserBean
        // sets only name, which leaves select false.
        this.select = input.getBoolean("select");

    }



    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
