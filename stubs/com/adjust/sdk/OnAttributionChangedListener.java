// Stand-in for the Adjust SDK 4.x (com.adjust.sdk.OnAttributionChangedListener): the stand-in
// Adjust never calls it.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
