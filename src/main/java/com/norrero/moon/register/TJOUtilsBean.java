/*
 * Holds one serializable record with a name, a selection flag, a URL, an integer upload state and
 * a violation flag. Plain getters and setters expose the fields with no checks. Because the fields
 * are package-private, classes in this package can also read and write them directly.
 */
package com.norrero.moon.register;

import java.io.Serializable;

public class TJOUtilsBean implements Serializable {

    String name;
    boolean select;
    String url;
    int uploading;
    boolean violation;

    public String getName() {
        return name;
    }

    public int getUploading() {
        return uploading;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isViolation() {
        return violation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setUploading(int uploading) {
        this.uploading = uploading;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViolation(boolean violation) {
        this.violation = violation;
    }
}
