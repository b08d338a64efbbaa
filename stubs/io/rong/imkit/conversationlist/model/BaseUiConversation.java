// Stand-in for io.rong.imkit.conversationlist.model.BaseUiConversation (RongCloud IMKit): one row
// of the conversation list around its Conversation (mCore).
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation conversation) {
        mCore = conversation;
    }
}
