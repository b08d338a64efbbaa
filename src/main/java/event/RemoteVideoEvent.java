package event;

/** An already uploaded video was sent from the preview screen. */
public class RemoteVideoEvent {
}
