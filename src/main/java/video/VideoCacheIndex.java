package video;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The video URLs already cached or being cached by VideoCacheManager in this process. */
public class VideoCacheIndex {
    private static final VideoCacheIndex instance = new VideoCacheIndex();
    private final Set<String> keys = Collections.synchronizedSet(new LinkedHashSet<>());

    public static VideoCacheIndex getInstance() {
        return instance;
    }

    public Set<String> getKeys() {
        return keys;
    }
}
