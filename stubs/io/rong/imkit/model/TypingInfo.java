// Stand-in for io.rong.imkit.model.TypingInfo (RongCloud IMKit): who is typing in a conversation.
package io.rong.imkit.model;

import java.util.List;

import io.rong.imlib.model.Conversation;

public class TypingInfo {
    public Conversation.ConversationType conversationType;
    public String targetId;
    public List<TypingUserInfo> typingList;

    public static class TypingUserInfo {
        public enum Type {
            text, voice
        }

        public String userId;
        public Type type;
        public long sendTime;
    }
}
