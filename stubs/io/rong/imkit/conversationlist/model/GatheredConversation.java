// Stand-in for io.rong.imkit.conversationlist.model.GatheredConversation (RongCloud IMKit): a row
// that stands for all conversations of one type (mGatheredType).
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class GatheredConversation extends BaseUiConversation {
    public Conversation.ConversationType mGatheredType;

    public GatheredConversation(Conversation conversation) {
        super(conversation);
        mGatheredType = conversation.getConversationType();
    }
}
