// Stand-in for io.rong.imkit.config.ConversationListConfig (RongCloud IMKit): list settings.
package io.rong.imkit.config;

public class ConversationListConfig {
    private ConversationListBehaviorListener listener;

    public ConversationListBehaviorListener getListener() {
        return listener;
    }

    public void setBehaviorListener(ConversationListBehaviorListener listener) {
        this.listener = listener;
    }
}
