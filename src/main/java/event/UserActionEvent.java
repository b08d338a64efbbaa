/*
 * Immutable carrier for one decision on the user detail screen; all four fields are final and
 * fixed in the constructor.
 */
package event;

/** A like (1) or pass (2) made on the user detail screen. */
public class UserActionEvent {
    /**
     * Stored exactly as passed: nothing here limits it to 1 or 2.
     */
    private final int action;
    private final String uid;
    private final String avatarUrl;
    private final boolean locationCheck;

    public UserActionEvent(int action, String uid, String avatarUrl, boolean locationCheck) {
        this.action = action;
        this.uid = uid;
        this.avatarUrl = avatarUrl;
        this.locationCheck = locationCheck;
    }

    public int getAction() {
        return action;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isLocationCheck() {
        return locationCheck;
    }
}
