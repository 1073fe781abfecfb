package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player of a video moment in the feed; it is set up by GSYVideoOptionBuilder and started by the
 * feed's scroll helper.
 */
public class DynamicVideoPlayer extends StandardGSYVideoPlayer {

    public DynamicVideoPlayer(Context context) {
        super(context);
    }

    public DynamicVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
