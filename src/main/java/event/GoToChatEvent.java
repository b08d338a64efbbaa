package event;

/** Opens the private chat with the given user. */
public class GoToChatEvent {
    private final String userId;

    public GoToChatEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
