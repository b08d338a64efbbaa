package event;

/**
 * Asks the main screen to request the location permission. Callers that named it PermissionCheckEvent use this class.
 */
public class LocationCheckEvent {
}
