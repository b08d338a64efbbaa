package event;

/**
 * Asks the phone-number screen (HHKLocalSingleActivity) to close.
 */
public class KBackPrice {
}
