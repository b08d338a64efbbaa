package event;

/** Extra matches were granted as a gift. */
public class GiftEvent {
}
