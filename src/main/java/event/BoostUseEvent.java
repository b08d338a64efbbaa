package event;

/**
 * Posted when the user declines the boost offer on the main screen.
 */
public class BoostUseEvent {
}
