package event;

/**
 * Posted after a subscription purchase is confirmed by the server (VipRefresh).
 */
public class VipRefreshEvent {
}
