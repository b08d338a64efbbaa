package event;

/**
 * Posted when the server answers code 10401 (the login has expired). Callers that named it
 * UnauthorizedEvent use this class.
 */
public class LoginExpiredEvent {
}
