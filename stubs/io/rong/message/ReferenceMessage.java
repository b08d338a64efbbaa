// Stand-in for io.rong.message.ReferenceMessage (RongCloud IMLib): a reply that quotes another
// message's content.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ReferenceMessage extends MessageContent {
    private String editSendText;
    private MessageContent referenceContent;

    public static ReferenceMessage obtainMessage(String text, MessageContent referenced) {
        ReferenceMessage m = new ReferenceMessage();
        m.editSendText = text;
        m.referenceContent = referenced;
        return m;
    }

    public String getEditSendText() {
        return editSendText;
    }

    public MessageContent getReferenceContent() {
        return referenceContent;
    }
}
