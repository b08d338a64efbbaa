package event;

/**
 * Asks the main screen to switch to the match tab (the premium dialog flow).
 */
public class PremiumDialogEvent {
}
