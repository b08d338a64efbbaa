package event;

/** Asks the match screen to re-check the VIP state. */
public class FreshCycleViewEvent {
}
