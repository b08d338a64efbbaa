package io.rong.imkit;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Chat request sent when a flash chat or a detail-page request opens a conversation; it has no
 * body of its own.
 */
@MessageTag("app:ChatRequestMsg")
public class ChatRequestMessage extends MessageContent {
    public static ChatRequestMessage obtain() {
        return new ChatRequestMessage();
    }
}
