package io.rong.imkit.event;

import android.net.Uri;

/** A local video to send as a plain sight message (path, duration in ms). */
public class PKSState {
    private final Uri path;
    private final long time;

    public PKSState(Uri path, long time) {
        this.path = path;
        this.time = time;
    }

    public Uri getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
