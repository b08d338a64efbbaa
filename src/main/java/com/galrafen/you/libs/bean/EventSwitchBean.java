/*
 * Serializable holder pairing an on/off flag with a String array of events. Both fields are
 * package-private, so same-package code can bypass the setters.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class EventSwitchBean implements Serializable {
    boolean enable;
    String[] events;

    public String[] getEvents() {
        return events;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEvents(String[] events) {
        this.events = events;
    }
}
