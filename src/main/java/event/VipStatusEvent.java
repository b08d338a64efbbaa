package event;

/**
 * The user's premium state changed to active; the likes screen hides its unlock header.
 */
public class VipStatusEvent {
}
