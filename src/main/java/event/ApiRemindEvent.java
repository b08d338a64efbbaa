package event;

/**
 * API reminder; the main and login screens subscribe to it. Callers that named it reminders.ApiRemindEvent use this class.
 */
public class ApiRemindEvent {
}
