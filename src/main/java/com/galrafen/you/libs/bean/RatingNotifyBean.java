/*
 * A Serializable wrapper whose one field holds a nested NotifyBean with an int star count. The
 * count reads 0 until set, because it is a primitive.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class RatingNotifyBean implements Serializable {

    private NotifyBean notify;

    public NotifyBean getNotify() {
        return notify;
    }

    public void setNotify(NotifyBean notify) {
        this.notify = notify;
    }

    public static class NotifyBean implements Serializable {
        int star_count;

        public int getStar_count() {
            return star_count;
        }

        public void setStar_count(int star_count) {
            this.star_count = star_count;
        }
    }
}
