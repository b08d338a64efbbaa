// Stand-in for the Adjust SDK 4.x (com.adjust.sdk.OnDeviceIdsRead): receives the advertising id
// from Adjust.getGoogleAdId.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
