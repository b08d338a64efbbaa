package event;

/**
 * Posted after the server has accepted a paid subscription order.
 */
public class PaymentSuccessEvent {
}
