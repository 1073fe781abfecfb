/*
 * A GSY standard player subclass that swaps in its own layout and switches off touch gestures. A
 * double tap does nothing, and after the parent's full-screen move handling runs, the seek, volume
 * and brightness flags are cleared so a drag changes none of them.
 */
package com.zennolio.usee.module_agora.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennolio.usee.module_agora.R;

/**
 * 自定义的播放器控制界面
 */

public class EmptyControlVideo extends StandardGSYVideoPlayer {


    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停播放
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不需要左右拖动改变播放进度
        mChangePosition = false;
        //不需要上下拖动改变音量
        mChangeVolume = false;
        //不需要上下拖动改变亮度
        mBrightness = false;

    }
}
