// Stand-in for io.rong.imlib.model.ConversationIdentifier (RongCloud IMLib 5.x): type + target id.
package io.rong.imlib.model;

/**
 * Holds only the type and target id; RongCloud's class also carries a channel id.
 */
public class ConversationIdentifier {
    private final Conversation.ConversationType type;
    private final String targetId;

    public ConversationIdentifier(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
