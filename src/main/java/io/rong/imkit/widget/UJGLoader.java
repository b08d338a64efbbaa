package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.rong.imkit.R;

/**
 * Video preview player: the standard player with the preview controls (close, delete, send,
 * private toggle, mute) laid over it.
 */
public class UJGLoader extends StandardGSYVideoPlayer {
    public UJGLoader(Context context) {
        super(context);
        init(context);
    }

    public UJGLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ujg_loader_controls, this, true);
    }
}
