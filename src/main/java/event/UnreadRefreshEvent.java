package event;

/**
 * Posted when the likes tab is opened while it has unread items.
 */
public class UnreadRefreshEvent {
}
