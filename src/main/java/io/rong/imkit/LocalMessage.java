package io.rong.imkit;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A notice kept on this device only; it has no body.
 */
@MessageTag("app:LocalMsg")
public class LocalMessage extends MessageContent {
    public static LocalMessage obtain() {
        return new LocalMessage();
    }
}
