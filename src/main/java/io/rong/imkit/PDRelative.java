package io.rong.imkit;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Sent by the server when the free message limit of a chat is reached; it has no body.
 */
@MessageTag("app:MsgLimitMsg")
public class PDRelative extends MessageContent {
    public static PDRelative obtain() {
        return new PDRelative();
    }
}
