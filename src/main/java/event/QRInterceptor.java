package event;

/**
 * Posted by the main screen's stats timer every other tick while the conversation tab is showing.
 */
public class QRInterceptor {
}
