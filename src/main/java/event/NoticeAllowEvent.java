package event;

/**
 * The user agreed in a notice/permission dialog; the target id is set when the dialog was about a
 * chat.
 */
public class NoticeAllowEvent {
    private String targetId;

    public NoticeAllowEvent() {
    }

    public NoticeAllowEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
