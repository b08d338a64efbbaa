package event;

/**
 * Recharge notice for the Me tab; callers that named it app.attrs.RechargeEvent use this class.
 */
public class RechargeEvent {
}
