package event;

/**
 * The "special for you" tab of the likes screen was selected.
 */
public class SpecialTabEvent {
}
