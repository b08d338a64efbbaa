// Stand-in for io.rong.imkit.conversation.messgelist.provider.IConversationSummaryProvider
// (RongCloud IMKit): the one-line summary of a message in the conversation list.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;

import io.rong.imlib.model.MessageContent;

public interface IConversationSummaryProvider<T extends MessageContent> {
    boolean isSummaryType(MessageContent content);

    Spannable getSummarySpannable(Context context, T content);
}
