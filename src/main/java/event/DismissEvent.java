package event;

/**
 * Posted when a floating popup (StatusPopup) is closed by a tap.
 */
public class DismissEvent {
}
