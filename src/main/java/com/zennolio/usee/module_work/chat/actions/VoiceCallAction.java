/*
 * Chat action that places a voice call to the stored contact by the same path as the video call
 * action. Users who are not anchors pass the VIP check first, and the network check then calls on
 * Wi-Fi, confirms on mobile data and otherwise shows an unavailable message. Unlike the video
 * path, the network check sets no point ID and catches every exception it raises, printing the
 * trace.
 */
package com.zennolio.usee.module_work.chat.actions;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

/**
 * 语音通话
 */
public class VoiceCallAction extends BaseAction {

    private String TAG = "VoiceCallAction";
    private ContactBean contactBean;
    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;

    public VoiceCallAction(ContactBean contactBean){
        super(R.drawable.ic_action_voice_call, R.string.voice_call);
        this.contactBean = contactBean;
    }
    @Override
    public void onClick() {
        // Anchors skip the VIP requirement entirely.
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
    public void checkUnavilable(){
        // Any failure while reading the network or building dialogs is printed and dropped instead
        // of reaching the caller.
        try {
            NetWorkUtil.NetWorkDetail netWorkDetail = NetWorkUtil.getIns().getNetWorkDetail(getActivity());
            Log.i(TAG, "网络类型__" + netWorkDetail);
            String message = getActivity().getString(R.string.video_network_unavailable);

            boolean isMobile = netWorkDetail.isMobile();
            boolean isWifi = netWorkDetail.isWifi();
            // Wi-Fi starts the call at once; mobile data alone needs the user to confirm first.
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
        }catch (Exception e){
            e.printStackTrace();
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
    private void  startCall(){
        // Skipped for a null contact or one whose user ID matches the current user's; the request
        // matches the video call's except that its last argument is true.
        if (contactBean!= null && Long.valueOf(contactBean.getUserId()).longValue() != AppStatus.ownUserInfo.getUserId())
            ChatApplication.getInstance().sendVideoRequest(Long.valueOf(contactBean.getUserId()), 3, true);
    }

    /**
     * The cast means context must be an Activity; the dialog is made once from the first context,
     * and on later calls only its text and click listener change.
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
