package io.rong.imkit.event;

/** The expansion of the message with this UId changed. */
public class ExpansionUpdateEvent {
    private final String messageUId;

    public ExpansionUpdateEvent(String messageUId) {
        this.messageUId = messageUId;
    }

    public String getMessageUId() {
        return messageUId;
    }
}
