package event;

/** Posted when a "who likes me" entry is tapped; the main screen switches to that tab. */
public class WlmClickEvent {
}
