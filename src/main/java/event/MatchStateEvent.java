package event;

/** A match changed state (2 = unmatched) for the given user id and avatar. */
public class MatchStateEvent {
    private final int state;
    private final String userId;
    private final String avatar;

    public MatchStateEvent(int state, String userId, String avatar) {
        this.state = state;
        this.userId = userId;
        this.avatar = avatar;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }
}
