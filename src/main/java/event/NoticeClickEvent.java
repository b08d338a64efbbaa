package event;

/**
 * The floating notice card was tapped; the target id is the user the notice was about.
 */
public class NoticeClickEvent {
    private final String targetId;

    public NoticeClickEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
