package event;

/**
 * Unlocking a liker's card failed with code 30801.
 */
public class UnlockFailedEvent {
}
