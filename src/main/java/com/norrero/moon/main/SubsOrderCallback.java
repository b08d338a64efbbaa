/*
 * HTTP callback for subscription order posts; it holds the activity and keeps QLEMore's default
 * handling.
 */
package com.norrero.moon.main;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.QLEMore;

class SubsOrderCallback extends QLEMore<JSONObject> {
final SFChangedActivity activity;
SubsOrderCallback(SFChangedActivity activity) {
this.activity = activity;
}

}
