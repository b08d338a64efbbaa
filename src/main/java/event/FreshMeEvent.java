package event;

/** The user's privileges changed; screens showing them reload. */
public class FreshMeEvent {
}
