package event;

/** The user agreed in the location-permission prompt; the permission request follows. */
public class NoticePermissionEvent {
}
