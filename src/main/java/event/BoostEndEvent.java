package event;

/**
 * Posted when the boost animation on the main screen has finished.
 */
public class BoostEndEvent {
}
