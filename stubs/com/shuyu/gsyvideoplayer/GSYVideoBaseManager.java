// Stand-in for GSYVideoPlayer's GSYVideoBaseManager (com.shuyu.gsyvideoplayer): the base of the
// player managers, holding the current and the last player listener. Plain stand-in (a video
// player): there is no media player to create or release.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public abstract class GSYVideoBaseManager {
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;

    protected GSYVideoBaseManager() {
    }

    /** Sets the manager up; the stand-in has no player to prepare. */
    protected void init() {
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    /** Releases the media player; the stand-in only drops the current listener. */
    public void releaseMediaPlayer() {
        listener = null;
    }
}
