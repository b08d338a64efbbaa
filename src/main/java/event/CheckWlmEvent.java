package event;

/**
 * Asks the likes screens to check their list again. Subscribed by the likes and Me tabs.
 */
public class CheckWlmEvent {
}
