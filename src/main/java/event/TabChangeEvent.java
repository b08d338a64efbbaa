package event;

/**
 * Asks the likes screen to switch to a tab (0 special, 1 likes).
 */
public class TabChangeEvent {
    private final int tab;

    public TabChangeEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
