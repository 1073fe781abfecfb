// Stand-in for GSYVideoPlayer 6.0.x (support-library line, not served on Maven Central; the real one plays
// through native ijkplayer): the rotation helper, only declared as a field type by the app.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
