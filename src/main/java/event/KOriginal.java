package event;

/**
 * Asks the main screen to refresh the likes badge from v1/notifications/stats.
 */
public class KOriginal {
}
