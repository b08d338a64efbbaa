package event;

/** The cached profile changed; the match screen reloads it. */
public class FreshCacheEvent {
}
