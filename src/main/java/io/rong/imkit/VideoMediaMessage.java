package io.rong.imkit;

import io.rong.imlib.MessageTag;
import android.net.Uri;

import io.rong.imlib.model.MediaMessageContent;

/**
 * Private video: the remote URI is the blurred public frame; the expansion carries "state",
 * "videotime" and, once unlocked, "video_path".
 */
@MessageTag("app:PrivateVideoMsg")
public class VideoMediaMessage extends MediaMessageContent {
    private Uri thumUri;

    public static VideoMediaMessage obtain() {
        return new VideoMediaMessage();
    }

    public static VideoMediaMessage obtain(Uri localUri, Uri thumUri) {
        VideoMediaMessage m = new VideoMediaMessage();
        m.setLocalPath(localUri);
        m.thumUri = thumUri;
        return m;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }
}
