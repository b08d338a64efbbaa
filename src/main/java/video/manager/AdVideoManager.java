/*
 * Keeps one lazily created player manager built on GSYVideoBaseManager. Static helpers forward
 * pause, resume and completion to its current listener. backFromFullscreen looks for a view with
 * fullscreenContainerId under the activity's content root. When it finds one, it hides the
 * navigation keys and tells the last listener to leave fullscreen.
 */
package video.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.flipped.gobump.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * 广告视频管理器，单例
 */
public class AdVideoManager extends GSYVideoBaseManager {
    /**
     * The constant playerLayoutId.
     */
    public static final int playerLayoutId = R.id.ad_small_id;
    /**
     * The constant fullscreenContainerId.
     */
    public static final int fullscreenContainerId = R.id.ad_full_id;
    /**
     * The constant tag.
     */
    public static String tag = "GSYVideoADManager";

    @SuppressLint("StaticFieldLeak")
    private static AdVideoManager instance;

    private AdVideoManager() {
        super();
        // init runs once, since this private constructor is only reached from getInstance.
        init();
    }

    /**
     * Back from fullscreen boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean backFromFullscreen(Context context) {
        boolean backFrom = false;
        ViewGroup vp = (CommonUtil.scanForActivity(context)).findViewById(android.R.id.content);
        View fullscreenContainer = vp.findViewById(fullscreenContainerId);
        if (fullscreenContainer != null) {
            backFrom = true;
            CommonUtil.hideNavKey(context);
            // Uses lastListener rather than listener, unlike the playback helpers below.
            if (getInstance().lastListener() != null) {
                getInstance().lastListener().onBackFullscreen();
            }
        }
        return backFrom;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public synchronized static AdVideoManager getInstance() {
        // The synchronized method keeps the null check and creation together, so racing threads
        // still create only one instance.
        if (instance == null) {
            instance = new AdVideoManager();
        }
        return instance;
    }

    /**
     * Pause.
     */
    public static void pausePlayback() {
        if (getInstance().listener() != null) {
            getInstance().listener().onVideoPause();
        }
    }

    /**
     * Resume.
     */
    public static void resumePlayback() {
        if (getInstance().listener() != null) {
            getInstance().listener().onVideoResume();
        }
    }

    /**
     * Release.
     */
    public static void completeAndRelease() {
        if (getInstance().listener() != null) {
            getInstance().listener().onCompletion();
        }
        // The media player is released even when no listener is set.
        getInstance().releaseMediaPlayer();
    }
}
