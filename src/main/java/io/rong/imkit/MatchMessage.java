package io.rong.imkit;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * "You matched" notice; content is the JSON of both users (from/to id and avatar url).
 */
@MessageTag("app:MatchMsg")
public class MatchMessage extends MessageContent {
    private String content;

    public static MatchMessage obtain(String content) {
        MatchMessage m = new MatchMessage();
        m.content = content;
        return m;
    }

    public String getContent() {
        return content;
    }
}
