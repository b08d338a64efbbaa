// Stand-in for io.rong.message.SightMessage (RongCloud IMLib): a short video body.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MediaMessageContent;

public class SightMessage extends MediaMessageContent {
    private int duration;

    public static SightMessage obtain(Uri localUri, int duration) {
        SightMessage m = new SightMessage();
        m.setLocalPath(localUri);
        m.duration = duration;
        return m;
    }

    public int getDuration() {
        return duration;
    }
}
