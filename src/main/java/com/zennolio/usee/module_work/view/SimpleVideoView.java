package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennolio.usee.module_work.utils.SimpleVideoManager;

/**
 * Player of the short-video pages. It plays through the SimpleVideoManager it is given, so the
 * page can pause, resume and release its videos apart from other players, and tells its
 * onPlayListener when playback starts.
 */
public class SimpleVideoView extends StandardGSYVideoPlayer {

    public interface onPlayListener {
        void onPlaying();
    }

    private SimpleVideoManager mVideoManager;
    private onPlayListener mOnPlayListener;

    public SimpleVideoView(Context context) {
        super(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoManager(SimpleVideoManager videoManager) {
        mVideoManager = videoManager;
    }

    @Override
    protected GSYVideoBaseManager getGSYVideoManager() {
        return mVideoManager != null ? mVideoManager : super.getGSYVideoManager();
    }

    public void setOnPlayListener(onPlayListener listener) {
        mOnPlayListener = listener;
    }

    /**
     * Wraps the callback so the play listener hears the start of playback too.
     */
    @Override
    public void setVideoAllCallBack(final VideoAllCallBack videoAllCallBack) {
        super.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPrepared(url, objects);
                }
                SimpleVideoView.this.onPrepared();
            }
        });
    }

    /**
     * Tells the play listener if this player is playing (also when a row is bound again while its
     * video plays).
     */
    public void onPrepared() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mOnPlayListener != null) {
            mOnPlayListener.onPlaying();
        }
    }
}
