package io.rong.imkit.event;

/** A media URL to send in the open chat; hasUrl tells whether it is a video URL. */
public class UAMaskSwitchbtn {
    private final String url;
    private final boolean hasUrl;

    public UAMaskSwitchbtn(String url, boolean hasUrl) {
        this.url = url;
        this.hasUrl = hasUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasUrl() {
        return hasUrl;
    }
}
