package com.norrero.moon.main;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.EmptyCallback;

/**
 * Response callback for subscription order uploads; it holds the posting activity.
 */
class SubsOrderCallback extends EmptyCallback<JSONObject> {
final SFChangedActivity activity;
SubsOrderCallback(SFChangedActivity activity) {
this.activity = activity;
}

}
