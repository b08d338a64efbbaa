package event;

/** Asks the conversation tab to show its sub-tab at this index (0 = who likes me). */
public class ConversationTabEvent {
    private final int index;

    public ConversationTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
