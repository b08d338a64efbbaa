/*
 * Caches remote video files on disk. getCachedPath maps a URL to a file named by its hash and
 * returns that file's path when the file is non-empty. Otherwise it records the URL in the shared
 * VideoCacheIndex and queues one download on a single background thread. download streams into a
 * .part file and renames it into place; on failure it removes the URL from the index so a later
 * call can retry.
 */
package video;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps downloaded copies of short videos in the app's cache folder. getCachedPath answers the
 * local file when the download is complete; otherwise it starts the download (once per URL) and
 * answers "" so the caller plays the remote URL meanwhile.
 */
public class VideoCacheManager {
    private static final VideoCacheManager instance = new VideoCacheManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static VideoCacheManager getInstance() {
        return instance;
    }

    public String getCachedPath(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return "";
        }
        // The name is the hex form of String.hashCode, e.g. a hash of 255 gives ff.mp4, so two
        // URLs with equal hashes share one file.
        final File file = new File(new File(context.getCacheDir(), "video"), Integer.toHexString(url.hashCode()) + ".mp4");
        if (file.exists() && file.length() > 0) {
            VideoCacheIndex.getInstance().getKeys().add(url);
            return file.getAbsolutePath();
        }
        // Set.add returns false when the URL is already present, so a second call made while the
        // first download runs queues nothing.
        if (VideoCacheIndex.getInstance().getKeys().add(url)) {
            executor.execute(() -> download(url, file));
        }
        return "";
    }

    private void download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // Only a fully read stream is renamed, so a non-empty final file marks a completed
            // download.
            if (!part.renameTo(file)) {
                part.delete();
                VideoCacheIndex.getInstance().getKeys().remove(url);
            }
        } catch (Exception e) {
            part.delete();
            VideoCacheIndex.getInstance().getKeys().remove(url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
