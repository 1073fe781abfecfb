/*
 * Chat action that sends a picked picture to the contact it was built with. PickImageAction hands
 * the chosen file and its size to onPicked, which records the send point and then either sends at
 * once or opens the VIP dialog. Sending builds an image message, adds it to the container's list
 * and passes that same message to the shared uploader.
 */
package com.zennolio.usee.module_work.chat.actions;

import com.ixderen.module.lib.utils.DebugLog;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil2;

import java.io.File;

/**
 * 发送图片
 */
public class ImageAction extends PickImageAction {

    private String TAG = "ImageAction";
    private QiNiuUploadUtil qiNiuUploadAudioUtil;
    public ContactBean contactBean;

    public ImageAction(ContactBean contactBean){
        super(R.drawable.ic_action_album, R.string.pictures_, true);
        this.contactBean = contactBean;
    }

    @Override
    protected void onPicked(final File file,int width,int height) {

        // The send point is stored before the VIP check, so it is set even when the dialog is
        // shown instead of a send.
        AppStatus.pointId = PointIdStatus.SENDIMAGE;
        DebugLog.e(TAG,file.getAbsolutePath());
        boolean needVip = GotoWebViewUtil.isChatNeedVip();//是否需要Vip才能聊天
        DebugLog.e(TAG,"needVip:" + needVip);
        // A contact whose getCustomMsg() is 2 skips the VIP rule; a null contact falls through to
        // the VIP branch.
        if (contactBean != null && contactBean.getCustomMsg() == 2){
            sendImage(file,width,height);
        }else{
            if (!needVip) {
                sendImage(file,width,height);
            } else {
                GotoWebViewUtil.goToVipDialog(getActivity());
            }
        }

    }

    private void sendImage(File file,int width,int height){
        if (contactBean == null) {
            return;
        }
        MessageBean msg = MessageUtil.createMessageBeanForImage(file.getAbsolutePath(),width,height,
                contactBean.getUserId(),contactBean.getFriendId());
        // The message is added to the list before the upload starts, so it appears at once.
        getContainer().proxy.addMessage(msg);
        QiNiuUploadUtil2.getInstance().uploadImage(msg);
    }

}
