package gd;

/**
 * Push prompt (rating, review or reward popup) delivered on the event bus and saved as JSON under
 * "push_need_cm" while prompts are held back. Also the class behind push.PushConfig and
 * events.PushConfigBean.
 */
public class PromptEvent {
    /** normal, custom, reward, distribute, ... */
    private String type;
    private String event;
    private String tu_id;
    /** The trigger type passed on to the rating dialog. */
    private String extra;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTuId() {
        return tu_id;
    }

    public void setTuId(String tuId) {
        this.tu_id = tuId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
