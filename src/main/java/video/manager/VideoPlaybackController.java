package video.manager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Pause, resume and release of the player that is playing now (the shared GSY manager).
 */
public class VideoPlaybackController {
    public static void pause() {
        GSYVideoManager.onPause();
    }

    public static void resume() {
        GSYVideoManager.onResume();
    }

    public static void release() {
        GSYVideoManager.releaseAllVideos();
    }
}
