// Stand-in for the Adjust SDK 4.x (com.adjust.sdk.AdjustEvent): an event token for
// Adjust.trackEvent, which sends nothing.
package com.adjust.sdk;

public class AdjustEvent {
    public AdjustEvent(String eventToken) {
    }
}
