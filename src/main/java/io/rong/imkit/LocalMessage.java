package io.rong.imkit;

import io.rong.imlib.model.MessageContent;

/**
 * A notice kept on this device only; it has no body.
 */
public class LocalMessage extends MessageContent {
    public static LocalMessage obtain() {
        return new LocalMessage();
    }
}
