package event;

/**
 * Carries the id of the user this happened to (UserMatched).
 */
public class UserMatchedEvent {
    private final String uid;

    public UserMatchedEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
