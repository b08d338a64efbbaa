/*
 * Groups four linked-account records, one for each of the keys apple, phone, facebook and google,
 * and each record parses itself. parse replaces all four with new records before filling them, so
 * right after parse no getter returns null. A missing key or an empty object leaves a record with
 * bound false and no phone number. The setters can still replace any record, including with null.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

public class DRoute implements SPEHideRelease{

    private BKSendingCollectorBean apple;
    private BKSendingCollectorBean phone;
    private BKSendingCollectorBean facebook;
    private BKSendingCollectorBean google;

    @Override
    public void parse(JSONObject input) {
        this.apple = new BKSendingCollectorBean();
        if(input.containsKey("apple")) {
            JSONObject appleobject = input.getJSONObject("apple");
            // Only a non-empty object is handed to the record's parse, so {"apple":{}} and an
            // absent "apple" key give the same default record.
            if (!appleobject.isEmpty()) {
                apple.parse(appleobject);
            }
        }
        // Each key is handled on its own, so a missing key does not affect the records for the
        // other keys.
        this.phone = new BKSendingCollectorBean();
        if(input.containsKey("phone")) {
            JSONObject object = input.getJSONObject("phone");
            if (!object.isEmpty()) {
                phone.parse(object);
            }
        }
        this.facebook = new BKSendingCollectorBean();
        if(input.containsKey("facebook")) {
            JSONObject fbobject = input.getJSONObject("facebook");
            if (!fbobject.isEmpty()) {
                facebook.parse(fbobject);
            }
        }
        this.google = new BKSendingCollectorBean();
        if(input.containsKey("google")) {
            JSONObject googleobj = input.getJSONObject("google");
            if (!googleobj.isEmpty()) {
                google.parse(googleobj);
            }
        }

    }

    public BKSendingCollectorBean getApple() {
        return apple;
    }

    public BKSendingCollectorBean getFacebook() {
        return facebook;
    }

    public BKSendingCollectorBean getGoogle() {
        return google;
    }

    public BKSendingCollectorBean getPhone() {
        return phone;
    }

    public void setApple(BKSendingCollectorBean apple) {
        this.apple = apple;
    }

    public void setFacebook(BKSendingCollectorBean facebook) {
        this.facebook = facebook;
    }

    public void setGoogle(BKSendingCollectorBean google) {
        this.google = google;
    }

    public void setPhone(BKSendingCollectorBean phone) {
        this.phone = phone;
    }
}
