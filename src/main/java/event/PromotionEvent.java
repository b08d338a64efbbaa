/*
 * Mutable holder for one promotion notice, filled through setters after the no-argument
 * constructor. A field whose setter is never called keeps the Java default: null for the strings,
 * 0 for duration and false for highlight. Receivers therefore have to cope with any of these being
 * absent, whichever type is set. No setter checks or changes its value.
 */
package event;

/**
 * A promotion notice for the main screen: "flashchat" banner, "promotion" dialog or "premiumtime" notice.
 */
public class PromotionEvent {
    private String type;
    private String headline;
    private String title;
    private String subtitle;
    private String link;
    private String imageUrl;
    private String buttonText;
    private String premiumKey;
    private long duration;
    private boolean highlight;

    /** "flashchat", "promotion" or "premiumtime". */
    public String getType() {
        return type;
    }

    /**
     * The value is stored as given, with no check against the three listed names, so any other
     * string passes through unchanged to whoever reads it.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getPremiumKey() {
        return premiumKey;
    }

    public void setPremiumKey(String premiumKey) {
        this.premiumKey = premiumKey;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
