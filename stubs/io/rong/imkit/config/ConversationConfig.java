// Stand-in for io.rong.imkit.config.ConversationConfig (RongCloud IMKit): chat screen settings.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

public class ConversationConfig {
    private Conversation.ConversationType[] readReceiptTypes = new Conversation.ConversationType[0];

    public void setSupportReadReceiptConversationType(Conversation.ConversationType[] types) {
        readReceiptTypes = types == null ? new Conversation.ConversationType[0] : types.clone();
    }

    public boolean isShowReadReceipt(Conversation.ConversationType type) {
        for (Conversation.ConversationType t : readReceiptTypes) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
