package io.rong.imkit.conversation.messgelist.processor;

import io.rong.imkit.conversation.GWJMaleTransparentFragment;
import io.rong.imkit.conversation.extension.GListitem;
import io.rong.imkit.event.uievent.KPIHorizontalMatchtext;
import io.rong.imlib.model.Conversation;

/**
 * Every method takes the owning fragment and conversation identity through init.
 */
public interface NDZMatched {
    void init(GWJMaleTransparentFragment fragment, GListitem uiConversation, Conversation.ConversationType conversationType, String targetId);

    boolean handlePageEvent(KPIHorizontalMatchtext pageEvent);

    boolean onBackPressed();

    void onDestroy();
}
