// Stand-in for GSYVideoPlayer 6.0.x (support-library line, not served on Maven Central; the real one plays
// through native ijkplayer): the callback with an empty default the app's callbacks extend.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }
}
