package com.zennolio.usee.module_work.Event;

/**
 * 视频封面头像, 主播发布动态 通知视频直播封面 activity finish
 */

public class FinishVideoCover {
    /**
     * Empty event; the type alone signals the finish.
     */
    public FinishVideoCover() {
    }
}
