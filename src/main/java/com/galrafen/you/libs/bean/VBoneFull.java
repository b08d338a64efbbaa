/*
 * Holds two boolean relationship flags that parse copies from a JSON object; the setters let
 * callers change them afterwards without parsing again.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * The "stats" block of a profile: whether this user has blocked or unmatched the viewer.
 */
public class VBoneFull implements SPEHideRelease {
    private boolean block_me;
    private boolean unmatch_me;

    @Override
    public void parse(JSONObject data) {
        // getBooleanValue yields false for a missing key, so an absent flag reads the same as an
        // explicit false.
        this.block_me = data.getBooleanValue("block_me");
        this.unmatch_me = data.getBooleanValue("unmatch_me");
    }

    public boolean isBlock_me() {
        return block_me;
    }

    public void setBlock_me(boolean block_me) {
        this.block_me = block_me;
    }

    public boolean isUnmatch_me() {
        return unmatch_me;
    }

    public void setUnmatch_me(boolean unmatch_me) {
        this.unmatch_me = unmatch_me;
    }
}
