package event;

/** A photo picked for the open chat: its path and whether it goes out as a private photo. */
public class PhotoPathEvent {
    private final String path;
    private final boolean privatePhoto;

    public PhotoPathEvent(String path, boolean privatePhoto) {
        this.path = path;
        this.privatePhoto = privatePhoto;
    }

    public String getPath() {
        return path;
    }

    public boolean isPrivatePhoto() {
        return privatePhoto;
    }
}
