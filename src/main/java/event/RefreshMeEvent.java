package event;

/**
 * Asks the Me tab to refresh; callers that named it profile.RefreshMeEvent use this class.
 */
public class RefreshMeEvent {
}
