/*
 * Asks the server for a contact's basic user info and writes its voice-chat flag into the contact.
 * It then saves the contact through the DAO session of ChatApplication.
 */
package com.zennolio.usee.module_work.utils;

import android.util.Log;

import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.UserbasicEntity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.global.HttpAPI;

/**
 * 获取对方是否有语音能力，并进行保存
 */

public class SaveVoiceOpenStatusUtils {

    /**
     * 获取ta的信息用于更新本地数据库中的是否支持语音
     * */
    public static boolean getVoiceOpenStatus(final ContactBean contactBean){
        // The request runs asynchronously; the callback below updates the contact when the
        // response arrives.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getApiUserbasic(Integer.valueOf(contactBean.getUserId()))),
                new JsonCallback<UserbasicEntity>() {
                    @Override
                    public void onSuccess(UserbasicEntity userbasicEntity) {
                        // The flag is updated and saved only when the reply code is Code.OK and
                        // data is present. Otherwise the server's message is shown as a toast and
                        // the contact is left unchanged.
                        if (userbasicEntity.getCode() == Code.OK && userbasicEntity.getData() != null) {

                            contactBean.setIsOpenVoice(userbasicEntity.getData().isVoiceChatOpen());
                            //更新到本地数据库
                            ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);

                        } else {
                            com.ixderen.module.lib.utils.ToastUtil.showToast(userbasicEntity.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // Logs the failure and then lets the JsonCallback base class handle it.
                        Log.e("用户基本信息", msg);
                        super.onFailure(msg);
                    }
                });


        // The reply comes later, so this is the contact's own flag as last stored; the reply
        // updates it.
        return contactBean.getIsOpenVoice();

    }
}
