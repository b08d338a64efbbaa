package io.rong.imkit.event;

/** The user's avatar changed to this URL. */
public class HAnticipateAlert {
    private final String url;

    public HAnticipateAlert(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
