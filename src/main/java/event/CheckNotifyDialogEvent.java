package event;

/** Asks the match screen to post its pending boost notification. */
public class CheckNotifyDialogEvent {
}
