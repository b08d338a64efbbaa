package event;

/** A user left the lists (blocked, unmatched or passed); lists drop the entry with this uid. */
public class UserRemovedEvent {
    private final String uid;

    public UserRemovedEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
