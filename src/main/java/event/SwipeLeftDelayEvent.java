package event;

/** Like SwipeLeftEvent, applied after a delay; notify asks for the location prompt on a left move. */
public class SwipeLeftDelayEvent {
    private final int direction;
    private final boolean notify;

    public SwipeLeftDelayEvent(int direction, boolean notify) {
        this.direction = direction;
        this.notify = notify;
    }

    public int getDirection() {
        return direction;
    }

    public boolean shouldNotify() {
        return notify;
    }
}
