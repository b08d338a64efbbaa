package event;

/**
 * Asks the likes list to show its loading footer.
 */
public class LoadMoreEvent {
}
