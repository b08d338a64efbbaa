package event;

/**
 * Carries the id of the user this happened to (Unfollow).
 */
public class UnfollowEvent {
    private final String uid;

    public UnfollowEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
