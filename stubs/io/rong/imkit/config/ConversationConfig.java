// Stand-in for io.rong.imkit.config.ConversationConfig (RongCloud IMKit): chat screen settings.
package io.rong.imkit.config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imlib.model.Conversation;

/** Chat screen settings and the message item providers (asked in the order they were added). */
public class ConversationConfig {
    private final List<IMessageProvider> providers = new ArrayList<>();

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

    public void addMessageProvider(IMessageProvider provider) {
        if (provider == null) {
            return;
        }
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == provider.getClass()) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    /** Stand-in glue: the providers the chat list asks, first added first. */
    public List<IMessageProvider> getMessageProviders() {
        return new ArrayList<>(providers);
    }
}
