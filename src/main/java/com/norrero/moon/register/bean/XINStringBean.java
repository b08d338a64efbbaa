/*
 * Holds the fields of a registration or profile request as strings and string lists, and has no
 * logic of its own. Any field that was never set stays null. The setters keep the reference they
 * are given, so a list changed later by the caller is also changed here.
 */
package com.norrero.moon.register.bean;

import java.util.List;

/**
 * JSON body of the registration (POST v1/registrations) and of the profile update; Gson writes
 * only the fields that were set. birthday is "Y-M-D" (not zero-padded); covers are upload signed ids.
 */
public class XINStringBean {
    private String birthday;
    /**
     * Plain feature names, not the SVCTransform objects used elsewhere.
     */
    private List<String> myfeatures;
    private List<String> favfeatures;
    private String gender;
    private String sexuality;
    private String nick_name;
    /**
     * The same list object the caller passes to setCovers, not a copy.
     */
    private List<String> covers;
    private String about_me;
    /**
     * Free text with no format enforced here.
     */
    private String address;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<String> getMyfeatures() {
        return myfeatures;
    }

    public void setMyfeatures(List<String> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public List<String> getFavfeatures() {
        return favfeatures;
    }

    public void setFavfeatures(List<String> favfeatures) {
        this.favfeatures = favfeatures;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSexuality() {
        return sexuality;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
