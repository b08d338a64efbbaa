package storage;

import android.content.Context;

import java.io.File;

/** The folder the video cache keeps its files in; null when it can't be made. */
public class CacheDirProvider {
    public static File getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "video-cache");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
