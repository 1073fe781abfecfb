/*
 * Chat action that places a video call to the stored contact after an eligibility check and a
 * network check. A click sends users who are not anchors through the VIP check and sends anchors
 * straight to the network check. The network check starts the call on Wi-Fi, asks for confirmation
 * on mobile data and otherwise shows an unavailable message. The VIP prompt dialog is created once
 * and reused.
 */
package com.zennolio.usee.module_work.chat.actions;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

/**
 * 视频通话
 */
public class VideoCallAction extends BaseAction {

    private String TAG = "VideoCallAction";
    private ContactBean contactBean;
    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;

    public VideoCallAction(ContactBean contactBean){
        super(R.drawable.ic_action_video_call, R.string.video_call);
        this.contactBean = contactBean;

    }
    @Override
    public void onClick() {
        if (!AppStatus.ownUserInfo.isAnchor()){
            checkVip();
        }else {
            checkUnavilable();
        }
    }
    private void checkVip(){
        boolean needVip = GotoWebViewUtil.isCallNeedVip();//是否需要Vip才能通话
        if (!needVip) {
            checkUnavilable();
        } else {
            goToVipDialog(getActivity(),R.string.chose_chat_no_vip);
        }
    }
    /**
     * The point ID is set before the network is read, so it is stored even when no call follows.
     */
    public void checkUnavilable(){
        AppStatus.pointId = PointIdStatus.COINCHATVIDEOANDVOICE;
        NetWorkUtil.NetWorkDetail netWorkDetail = NetWorkUtil.getIns().getNetWorkDetail(getActivity());
        Log.i(TAG, "网络类型__" + netWorkDetail);
        String message = getActivity().getString(R.string.video_network_unavailable);

        boolean isMobile = netWorkDetail.isMobile();
        boolean isWifi = netWorkDetail.isWifi();
        // Wi-Fi wins when both flags are true; mobile data alone goes through the confirm dialog.
        if (isMobile || isWifi) {
            if (!isWifi) {
                showNotWifiConfirm();
            } else {
               startCall();
            }
        } else {
            SimpleConfirmDialog.Builder builder = new SimpleConfirmDialog.Builder(getActivity());
            builder.setTileVisible(View.GONE)
                    .setContent(message)
                    .show();
        }
    }

    private void showNotWifiConfirm() {
        ConfirmCancelDialog.Builder builder = new ConfirmCancelDialog.Builder(getActivity());
        builder.setTileVisible(View.GONE)
                .setContent(getActivity().getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCall();
                    }
                })
                .show();
    }
    private void startCall(){
        // No request is sent for a null contact or for one whose user ID equals the current
        // user's; the request matches the voice call's except that its last argument is false.
        if (contactBean!= null && Long.valueOf(contactBean.getUserId()).longValue() != AppStatus.ownUserInfo.getUserId())
            ChatApplication.getInstance().sendVideoRequest(Long.valueOf(contactBean.getUserId()), 3, false);
    }

    /**
     * context must be an Activity because of the cast. The dialog is built from the first context
     * passed and only its text changes later; the click listener is replaced after show on every
     * call, so the latest context opens the VIP page.
     */
    public void goToVipDialog(final Context context, int context_des){
        if (goToChargeOrSendGiftsDialog == null){
            goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        }
        goToChargeOrSendGiftsDialog.setContext(context.getResources().getString(context_des));
        if (!((Activity)context).isFinishing()){
            goToChargeOrSendGiftsDialog.show();
        }
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

}
