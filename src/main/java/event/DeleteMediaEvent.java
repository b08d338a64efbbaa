package event;

/**
 * Asks the private album to delete one photo/video, named by its signed id.
 */
public class DeleteMediaEvent {
    private final String signedId;

    public DeleteMediaEvent(String signedId) {
        this.signedId = signedId;
    }

    public String getSignedId() {
        return signedId;
    }
}
