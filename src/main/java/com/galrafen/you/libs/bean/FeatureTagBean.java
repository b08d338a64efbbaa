/*
 * Pairs an int drawable id with a feature name. Both are set by the constructor and can be changed
 * through setters. There is no no-argument constructor, so every instance starts with both values
 * supplied.
 */
package com.galrafen.you.libs.bean;

public class FeatureTagBean {
    private int drawableId;
    private String featureName;

    public FeatureTagBean(int drawableId, String featureName) {
        this.drawableId = drawableId;
        this.featureName = featureName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }
}
