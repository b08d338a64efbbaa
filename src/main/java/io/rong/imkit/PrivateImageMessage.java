package io.rong.imkit;

import io.rong.imlib.MessageTag;
import android.net.Uri;

import io.rong.imlib.model.MediaMessageContent;

/**
 * Private photo: the remote URI is the blurred public copy; the message expansion carries the
 * unlock state ("state" 1 locked, 2 unlocked with "realimageurl" and "times", 3 expired).
 */
@MessageTag("app:PrivateImgMsg")
public class PrivateImageMessage extends MediaMessageContent {
    private Uri thumUri;

    public static PrivateImageMessage obtain() {
        return new PrivateImageMessage();
    }

    public static PrivateImageMessage obtain(Uri thumUri, Uri localUri) {
        PrivateImageMessage m = new PrivateImageMessage();
        m.thumUri = thumUri;
        m.setLocalPath(localUri);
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
