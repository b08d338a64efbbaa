// Stand-in for io.rong.imkit.config.ConversationListBehaviorListener (RongCloud IMKit): lets the
// app take over a conversation-list click (return true).
package io.rong.imkit.config;

import android.content.Context;
import android.view.View;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

public interface ConversationListBehaviorListener {
    boolean onConversationClick(Context context, View view, BaseUiConversation conversation);
}
