/*
 * Holds four permission flags that parse copies from a JSON object. Three of them default to false
 * when their key is missing, while flashchatable stays null so an absent value can be told apart.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

/**
 * The "can" block of a profile: what the viewer may do with this user.
 */
public class UPHUtilSimple implements SPEHideRelease {
    private boolean likable;
    private Boolean flashchatable;
    private boolean unmatchable;
    private boolean blockable;

    @Override
    public void parse(JSONObject data) {
        // A null data object fails here with a NullPointerException, before any field is set.
        this.likable = data.getBooleanValue("likable");
        // getBoolean returns a boxed value that is null when the key is absent, unlike
        // getBooleanValue, so callers must null-check getFlashchatable before unboxing it.
        this.flashchatable = data.getBoolean("flashchatable");
        this.unmatchable = data.getBooleanValue("unmatchable");
        this.blockable = data.getBooleanValue("blockable");
    }

    public boolean isLikable() {
        return likable;
    }

    public void setLikable(boolean likable) {
        this.likable = likable;
    }

    public Boolean getFlashchatable() {
        return flashchatable;
    }

    public void setFlashchatable(Boolean flashchatable) {
        this.flashchatable = flashchatable;
    }

    public boolean isUnmatchable() {
        return unmatchable;
    }

    public void setUnmatchable(boolean unmatchable) {
        this.unmatchable = unmatchable;
    }

    public boolean isBlockable() {
        return blockable;
    }

    public void setBlockable(boolean blockable) {
        this.blockable = blockable;
    }
}
