package event;

/** The "who likes me" followers changed; the conversation list reloads its header. */
public class FollowersUpdatedEvent {
}
