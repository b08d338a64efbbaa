package event;

/**
 * Asks the main screen to open the private conversation with targetId.
 */
public class PrivateMessageEvent {
    private final String targetId;

    public PrivateMessageEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
