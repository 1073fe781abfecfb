package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennolio.usee.module_work.utils.CustomManager;

/**
 * Player for lists where several videos play at once: each player has a CustomManager of its own,
 * so starting one does not stop the others, and CustomManager pauses, resumes, mutes and clears
 * them all together.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    private final CustomManager mVideoManager = new CustomManager();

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
