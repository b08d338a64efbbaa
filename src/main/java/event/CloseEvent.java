package event;

/**
 * Asks the open photo viewer to close.
 */
public class CloseEvent {
}
