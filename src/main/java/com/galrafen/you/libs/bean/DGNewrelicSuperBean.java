/*
 * A Serializable plain value object with four string fields and one boolean flag, each with a
 * getter and setter and no other logic.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class DGNewrelicSuperBean implements Serializable {

    String from_user;
    String from_user_avatar;
    String to_user;
    String type;
    /**
     * A primitive boolean, so it reads false until set, while the string fields start as null; a
     * caller cannot tell an unset flag from one set to false.
     */
    boolean is_boost;

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIs_boost() {
        return is_boost;
    }

    public void setIs_boost(boolean is_boost) {
        this.is_boost = is_boost;
    }

}
