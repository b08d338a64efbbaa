/*
 * A plain holder for the four display strings of one benefit row, each with a getter and a setter.
 * Nothing is validated or defaulted, so any field reads null until it is set.
 */
package com.galrafen.you.libs.bean;

/**
 * One premium benefit row of the paywall: logo, title, description and icon.
 */
public class PremiumDescriptionBean {
    private String logo;
    private String title;
    private String description;
    private String icon;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
