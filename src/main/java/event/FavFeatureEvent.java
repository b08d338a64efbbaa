package event;

/** A like to send for the top match card; fromProfile marks one made on the profile screen. */
public class FavFeatureEvent {
    private final boolean fromProfile;

    public FavFeatureEvent(boolean fromProfile) {
        this.fromProfile = fromProfile;
    }

    public boolean isFromProfile() {
        return fromProfile;
    }
}
