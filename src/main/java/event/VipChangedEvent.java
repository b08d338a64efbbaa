package event;

/**
 * Posted after a subscription purchase is confirmed by the server (VipChanged).
 */
public class VipChangedEvent {
}
