package event;

/**
 * A system notice for the main screen: "wlm" (someone liked the user) or "matched".
 */
public class SystemMessageEvent {
    private String type;
    private String displayName;
    private String avatarUrl;
    private boolean firstTime;

    public SystemMessageEvent(String type, String displayName, String avatarUrl, boolean firstTime) {
        this.type = type;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.firstTime = firstTime;
    }

    /** "wlm" or "matched". */
    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isFirstTime() {
        return firstTime;
    }
}
