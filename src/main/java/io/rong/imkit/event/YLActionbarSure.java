package io.rong.imkit.event;

import android.net.Uri;

/**
 * A video to send as a private video: hasUrl true when path is already an uploaded URL, false for
 * a local file still to upload. time is the duration in ms.
 */
public class YLActionbarSure {
    private final Uri path;
    private final long time;
    private final boolean hasUrl;

    public YLActionbarSure(Uri path, long time, boolean hasUrl) {
        this.path = path;
        this.time = time;
        this.hasUrl = hasUrl;
    }

    public Uri getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasUrl() {
        return hasUrl;
    }
}
