/*
 * Video manager for the GSY player that plays through IjkPlayerManager. Its pause, resume and
 * release calls first notify the current listener, when one is set.
 */
package com.zennolio.usee.module_work.utils;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

/**
 * 功能：获取IjkPlayer的管理类
 */
public class SimpleVideoManager extends GSYVideoBaseManager {

    public static String TAG = "SimpleVideoManager";

    public SimpleVideoManager() {
        // Runs the base class setup that getPlayManager feeds into.
        init();
    }

    @Override
    protected IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }

    /**
     * 释放
     */
    public void releaseVideos() {
        // The listener hears onCompletion before the media player is released.
        if (listener() != null) {
            listener().onCompletion();
        }
        releaseMediaPlayer();
    }

    /**
     * 暂停
     */
    public void onPause() {
        if (listener() != null) {
            listener().onVideoPause();
        }
    }

    /**
     * 恢复暂停状态
     */
    public void onResume() {
        if (listener() != null) {
            listener().onVideoResume();
        }
    }

    /**
     * Passes the seek flag through to the listener's resume callback.
     */
    public void onResume(boolean seek) {
        if (listener() != null) {
            listener().onVideoResume(seek);
        }
    }
}
