package com.zennolio.usee.module_work.Event;

/**
 * desc   : 直播聊天 结束礼物选择 然后跳转结束 直播聊天界面
 */
public class FinishOTOEvent {
    /**
     * Carries nothing; only its type is meaningful.
     */
    public FinishOTOEvent() {
    }
}
