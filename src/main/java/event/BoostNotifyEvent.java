package event;

/** Asks for the boost notification prompt; scene 1 comes from a discover reply, 2 from a like reply. */
public class BoostNotifyEvent {
    private final int scene;

    public BoostNotifyEvent(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
