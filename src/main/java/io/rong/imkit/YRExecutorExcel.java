package io.rong.imkit;

import io.rong.imlib.MessageTag;
import android.net.Uri;

import io.rong.imlib.model.MediaMessageContent;

/**
 * Public video: the remote URI is its cover frame; the expansion carries "videotime" and
 * "video_path".
 */
@MessageTag("app:PublicVideoMsg")
public class YRExecutorExcel extends MediaMessageContent {
    public static YRExecutorExcel obtain(Uri remoteUri) {
        YRExecutorExcel m = new YRExecutorExcel();
        m.setMediaUrl(remoteUri);
        return m;
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }
}
