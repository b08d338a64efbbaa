package event;

/**
 * Asks the main screen to show the "match count added" animation.
 */
public class MatchCountEvent {
}
