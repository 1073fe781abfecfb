package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennolio.usee.module_work.utils.SimpleVideoManager;

/**
 * Player for lists where several videos play at once: each player has a manager of its own, so
 * starting one does not stop the others.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    private final SimpleVideoManager mVideoManager = new SimpleVideoManager();

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GSYVideoBaseManager getGSYVideoManager() {
        return mVideoManager;
    }
}
