/*
 * Serializable holder for a list of favourite feature strings, which the getter and setter store
 * and return as given, with no copy.
 */
package com.norrero.moon.match.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FavFeaturesBean implements Serializable {
    private ArrayList<String> favfeatures;

    public ArrayList<String> getFavfeatures() {
        return favfeatures;
    }

    public void setFavfeatures(ArrayList<String> favfeatures) {
        this.favfeatures = favfeatures;
    }
}
