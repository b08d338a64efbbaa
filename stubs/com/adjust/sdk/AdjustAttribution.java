// Stand-in for the Adjust SDK 4.x (com.adjust.sdk.AdjustAttribution): the attribution handed to
// OnAttributionChangedListener (never sent by the stand-in Adjust).
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
}
