package io.rong.imkit.conversation.messgelist.provider;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imlib.model.MessageContent;

/**
 * Provides both the conversation summary and the list view of a message type.
 */
public interface ThumbnailMessageProvider<T extends MessageContent>
        extends IConversationSummaryProvider<T>, IViewProvider<UiMessage> {}
