// Stand-in for GSYVideoPlayer 6.0.x (support-library line, not served on Maven Central; the real one plays
// through native ijkplayer): the base of the video managers. A manager serves one player at a time: the player it
// was last given (setListener) is told of completion, pause and resume. It takes a player kernel from
// getPlayManager when set up and when a player comes after a release.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

import java.lang.ref.WeakReference;

public abstract class GSYVideoBaseManager {
    private WeakReference<GSYMediaPlayerListener> listener;
    private IPlayerManager playerManager;
    private boolean needMute;

    protected void init() {
        playerManager = getPlayManager();
    }

    protected IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }

    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
        if (playerManager == null) {
            playerManager = getPlayManager();
        }
    }

    public void releaseMediaPlayer() {
        playerManager = null;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
