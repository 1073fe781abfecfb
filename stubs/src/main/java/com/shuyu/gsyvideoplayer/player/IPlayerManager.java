// Stand-in for GSYVideoPlayer 6.0.x (support-library line, not served on Maven Central; the real one plays
// through native ijkplayer): the player kernel type a video manager hands out.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
