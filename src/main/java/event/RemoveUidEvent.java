package event;

/**
 * Carries the id of the user this happened to (RemoveUid).
 */
public class RemoveUidEvent {
    private final String uid;

    public RemoveUidEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
