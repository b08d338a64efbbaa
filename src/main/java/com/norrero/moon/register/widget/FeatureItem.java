package com.norrero.moon.register.widget;

import android.view.ViewGroup;

/**
 * One feature slot of the feature screen: the slot view that holds the feature's icon and the
 * feature name it stands for.
 */
public class FeatureItem {
    private final ViewGroup layout;
    private final String name;

    public FeatureItem(ViewGroup layout, String name) {
        this.layout = layout;
        this.name = name;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public String getName() {
        return name;
    }
}
