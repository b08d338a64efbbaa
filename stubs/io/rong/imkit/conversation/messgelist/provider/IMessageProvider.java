// Stand-in for io.rong.imkit.conversation.messgelist.provider.IMessageProvider (RongCloud IMKit):
// list view plus summary of one message type.
package io.rong.imkit.conversation.messgelist.provider;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imlib.model.MessageContent;

public interface IMessageProvider<T extends MessageContent> extends IViewProvider<UiMessage>, IConversationSummaryProvider<T> {
}
