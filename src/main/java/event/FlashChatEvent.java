package event;

/** The flash-chat icon of a match card was tapped. */
public class FlashChatEvent {
    private final boolean flashChat;
    private final String userId;

    public FlashChatEvent(boolean flashChat, String userId) {
        this.flashChat = flashChat;
        this.userId = userId;
    }

    public boolean isFlashChat() {
        return flashChat;
    }

    public String getUserId() {
        return userId;
    }
}
