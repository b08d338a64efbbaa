// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu.gsyvideoplayer.player): the type of the
// player kernels PlayerFactory picks between. Plain stand-in: no kernel plays anything.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
