// Stand-in for GSYVideoPlayer 6.0.x (support-library line, not served on Maven Central; the real one plays
// through native ijkplayer): the ijkplayer kernel; it keeps the log level it is given (there is no native log to set).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
    private static int logLevel;

    public static void setLogLevel(int logLevel) {
        IjkPlayerManager.logLevel = logLevel;
    }
}
