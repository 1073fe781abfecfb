package com.zennolio.usee.module_work.Event;

/**
 * 主播申请拨打语音电话权限
 */

public class ApplyAudioPermession {
}
