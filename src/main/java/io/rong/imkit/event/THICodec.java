package io.rong.imkit.event;

/** The notification-permission prompt of this scene was answered; the list hides its banner. */
public class THICodec {
    private final int source;

    public THICodec(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
