package event;

/**
 * Asks the prompt handling on the main screen to run again.
 */
public class RefreshEvent {
}
