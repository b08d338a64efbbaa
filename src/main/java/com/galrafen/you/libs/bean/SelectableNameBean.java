package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * A name plus the current selection flag for choice lists.
 */
public class SelectableNameBean implements SPEHideRelease {
    private String name;
    boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        name = jsonObject.getString("name");
        // The select key may be absent. getBooleanValue returns a primitive boolean and yields
        // false when the key is missing.
        select = jsonObject.getBooleanValue("select");
    }
}
