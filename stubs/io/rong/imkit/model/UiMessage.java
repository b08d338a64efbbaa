// Stand-in for io.rong.imkit.model.UiMessage (RongCloud IMKit): a message as shown in the chat
// list, with its display state and burn-after-reading countdown.
package io.rong.imkit.model;

import java.util.Map;

import io.rong.imlib.model.Message;

public class UiMessage {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_PROGRESS = 2;

    private Message message;
    private String destructTime;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Map<String, String> getExpansion() {
        return message.getExpansion();
    }

    /** STATE_ERROR for a failed send, STATE_PROGRESS while sending, else STATE_NORMAL. */
    public int getState() {
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            return STATE_ERROR;
        }
        if (message.getSentStatus() == Message.SentStatus.SENDING) {
            return STATE_PROGRESS;
        }
        return STATE_NORMAL;
    }

    public String getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(String destructTime) {
        this.destructTime = destructTime;
    }
}
