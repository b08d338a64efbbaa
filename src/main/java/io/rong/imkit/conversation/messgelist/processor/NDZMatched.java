/*
 * Declares the callbacks a conversation screen hands to a pluggable handler: setup with fragment,
 * extension, conversation type and target id, then page events, back presses and teardown.
 */
package io.rong.imkit.conversation.messgelist.processor;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.event.uievent.PageEvent;
import io.rong.imlib.model.Conversation;

public interface NDZMatched {
    void init(ConversationFragment fragment, RongExtension uiConversation, Conversation.ConversationType conversationType, String targetId);

    boolean handlePageEvent(PageEvent pageEvent);

    boolean onBackPressed();

    void onDestroy();
}
