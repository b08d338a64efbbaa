package event;

/**
 * Asks the main screen to restart its notification-stats polling.
 */
public class AttachTimerEvent {
}
