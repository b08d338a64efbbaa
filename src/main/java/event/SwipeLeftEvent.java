package event;

/** Moves the match stack for a decision made on another screen: direction 1 is right, else left. */
public class SwipeLeftEvent {
    private final int direction;
    private final String uid;

    public SwipeLeftEvent(int direction) {
        this(direction, null);
    }

    public SwipeLeftEvent(int direction, String uid) {
        this.direction = direction;
        this.uid = uid;
    }

    public int getDirection() {
        return direction;
    }

    public String getUid() {
        return uid;
    }
}
