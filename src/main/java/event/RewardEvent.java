package event;

/**
 * Posted after the reward dialog was accepted. Callers that named it RewardCheckEvent use this class.
 */
public class RewardEvent {
}
