/*
 * Message content under the app:BurnImgMsg tag; obtain and getRemoteUri share a single value, the
 * media URL inherited from MediaMessageContent.
 */
package io.rong.imkit;

import io.rong.imlib.MessageTag;
import android.net.Uri;

import io.rong.imlib.model.MediaMessageContent;

/**
 * Public burn-after-reading photo, shown blurred until opened.
 */
@MessageTag("app:BurnImgMsg")
public class CWLoadPerson extends MediaMessageContent {
    public static CWLoadPerson obtain(Uri remoteUri) {
        CWLoadPerson m = new CWLoadPerson();
        m.setMediaUrl(remoteUri);
        return m;
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }
}
