/*
 * A serializable type that fills itself from a JSON object.
 */
package com.galrafen.you.libs.http.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public interface SPEHideRelease extends Serializable {

    void parse(JSONObject object);
}
