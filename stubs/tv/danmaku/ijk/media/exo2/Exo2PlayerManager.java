// Stand-in for gsyVideoPlayer-exo2's Exo2PlayerManager (tv.danmaku.ijk.media.exo2): the ExoPlayer
// kernel choice handed to PlayerFactory. Plain stand-in for a video player.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
