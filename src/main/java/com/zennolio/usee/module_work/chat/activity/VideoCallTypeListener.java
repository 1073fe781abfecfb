/*
 * Handles a call-type choice by sending a video request to the activity's current message sender,
 * skipping null messages and the user's own.
 */
package com.zennolio.usee.module_work.chat.activity;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.CallTypeDialog;

class VideoCallTypeListener implements CallTypeDialog.CallTypeListener {
    private final ChatVideoPlayActivity activity;

    public VideoCallTypeListener(ChatVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickType(boolean isHidden) {
        if (activity.messageBean != null && Integer.valueOf(activity.messageBean.getFormId()) != AppStatus.ownUserInfo.getUserId()) {
            // The last argument is the inverse of isHidden.
            ChatApplication.getInstance().sendVideoRequest(Integer.valueOf(activity.messageBean.getFormId()), 7, !isHidden
            );
        }
    }
}
