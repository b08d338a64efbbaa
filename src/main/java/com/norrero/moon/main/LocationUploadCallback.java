/*
 * HTTP callback for location uploads; it holds the activity and keeps QLEMore's default handling.
 */
package com.norrero.moon.main;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.QLEMore;

class LocationUploadCallback extends QLEMore<JSONObject> {
final SFChangedActivity activity;
LocationUploadCallback(SFChangedActivity activity) {
this.activity = activity;
}

}
