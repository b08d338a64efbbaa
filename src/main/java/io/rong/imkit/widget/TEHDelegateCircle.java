package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video player of the profile banner pages (layout ndf_fragment, id videoplayer).
 */
public class TEHDelegateCircle extends StandardGSYVideoPlayer {
    public TEHDelegateCircle(Context context) {
        super(context);
    }

    public TEHDelegateCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
