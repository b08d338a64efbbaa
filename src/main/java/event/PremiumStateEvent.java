package event;

/** The limited premium offer started (true) or ended (false). */
public class PremiumStateEvent {
    private final boolean active;

    public PremiumStateEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Same state under the name some subscribers read. */
    public boolean isPremium() {
        return active;
    }
}
