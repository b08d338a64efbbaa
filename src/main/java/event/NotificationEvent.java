package event;

/**
 * Asks the main screen for the notification-permission prompt; scene is the tracked notice_scene. Callers that named it NotifyCheckEvent use this class.
 */
public class NotificationEvent {
    private final int scene;

    public NotificationEvent(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
