package event;

/**
 * New count of people who liked the user; -1 means "one fewer". Posted by the likes adapter,
 * read by the likes tab.
 */
public class LikeCountEvent {
    private final int count;

    public LikeCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
