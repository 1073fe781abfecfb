/*
 * Receives incoming Smack chat messages, turns those that carry the custom extension into
 * MessageBean records, stores them and updates the related contact. chatCreated attaches a
 * listener to every new chat, and that listener passes each message to handleMessage and then to
 * saveMessage. saveMessage writes the message first. It then either saves the contact info at once
 * or, when the contact has no head image, fetches basic user info over HTTP and saves the contact
 * only in the async success callback. It reads AppStatus.ownUserInfo, so the own user must be set
 * before messages arrive.
 */
package com.zennolio.usee.module_work.chat.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.ixderen.module.lib.utils.DebugLog;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.UserbasicEntity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;

public class MyChatMessageListener implements ChatManagerListener {
    private final static String TAG = "MyChatMessageListener";

    @Override
    public void chatCreated(Chat mChat, boolean createdLocally) {
        DebugLog.d("XmppService", "chatCreated: =================" + mChat.getParticipant());
        // One listener per chat, whether the chat was opened locally or by the peer; every message
        // on it goes to handleMessage.
        mChat.addMessageListener(new ChatMessageListener() {
            @Override
            public void processMessage(Chat chat, Message message) {
                DebugLog.d("XmppService", "processMessage: ========收到消息=====" + message.toXML());
                handleMessage(message);
            }
        });
    }

    private void handleMessage(Message message) {
        // Messages with no extensions at all stop here, before the lookup and cast below.
        if (
                message == null ||
                        message.getExtensions().size() <= 0)//有些系统自带消息没有extension的，如果不添加会出异常
            return;
        // The cast assumes the custom element was parsed as a DefaultExtensionElement; null means
        // the message lacks that element and falls to the ignore branch.
        DefaultExtensionElement extension = (DefaultExtensionElement) message.getExtension(CustomElement.ELEMENT_NAME, CustomElement.NAME_SPACE);
        XMPPError error = message.getError();
        // Error stanzas are logged and dropped before anything is stored, even if they carry the
        // custom element.
        if (error != null) {
            Log.d(TAG, "handleMessage: " + error);
            return;
        }
        if (null != extension) {
            long timestamp = getTimestamp(extension.getValue(CustomElement.ELEMENT_NAME_TIMESTAMP)); //消息发送时间
            // Zero covers both a missing and an unparseable timestamp, so local time is used in
            // either case.
            if (timestamp == 0) timestamp = System.currentTimeMillis();//如果没有时间戳就搞个临时时间戳
            DebugLog.d(TAG, "正常消息处理");
            MessageBean messageBean = MessageUtil.createMessageBean(message);
            messageBean.setTime(timestamp);
            // Flag 1 marks a system message: the sender is forced to "2" so it groups under that
            // contact id. Flag 2 marks a live invitation and keeps the real sender. Any other
            // value leaves customMsg as createMessageBean set it.
            if ("1".equals(extension.getValue(CustomElement.ELEMENT_NAME_ISCUSTOMMSG))) {//存储系统消息
                messageBean.setFormId("2");
                messageBean.setCustomMsg(1);
            }
            if ("2".equals(extension.getValue(CustomElement.ELEMENT_NAME_ISCUSTOMMSG))) {//存储直播邀请
                messageBean.setCustomMsg(2);
            }

            saveMessage(messageBean);
        } else {
            //不显示的消息，直接忽略
            DebugLog.d(TAG, "不正常消息处理，直接过滤");

        }


    }

    /**
     * Converts a seconds timestamp string to milliseconds and drops any fraction; any exception,
     * such as from null, empty or non-numeric input, yields 0. Example: "12.7" splits to "12",
     * parses to 12 and returns 12000.
     */
    private long getTimestamp(String value) {
        long stamp = 0;
        try {
            String[] split = value.split("\\.");//有些时间戳带小数位，或者解析不了直接过滤
            stamp = Long.parseLong(split[0]);
            stamp *= 1000;//服务端时间戳是秒的，要转成毫秒
        } catch (Exception e) {

        }
        return stamp;
    }

    private void saveMessage(MessageBean bean) {
        // The message is stored before the contact work, so it persists even if the user-info
        // request below fails.
        ChatApplication.getDaoSession().getMessageBeanDao().save(bean);//消息入库
        // The contact is the other party: the recipient id if the own user sent the message,
        // otherwise the sender id.
        ContactBean contactBean = ChatDBUtil.getorNewContactById(
                bean.getFormId().equals(AppStatus.ownUserInfo.getUserId() + "") ?
                        bean.getToId() + "" :
                        bean.getFormId() + "");
        contactBean.setCustomMsg(bean.getCustomMsg());
        // System messages (customMsg 1) and contacts that already hold a head image skip the
        // network fetch.
        if (contactBean != null && (!TextUtils.isEmpty(contactBean.getHeadImg()) || bean.getCustomMsg() == 1)) {
            saveContactInfo(contactBean, bean);
        } else {
            //没有头像时先拉取用户基本信息
            getApiUserbasic(contactBean, bean);

        }
    }

    private void getApiUserbasic(ContactBean contactBean, MessageBean bean) {
        // The contact's userId must be a numeric string, since Integer.valueOf throws otherwise.
        RequestParam requestParam = new RequestParam(HttpAPI.getApiUserbasic(Integer.valueOf(contactBean.getUserId())));
        HttpSender.enqueueGet(requestParam, new JsonCallback<UserbasicEntity>() {
            @Override
            public void onSuccess(UserbasicEntity result) {
                // Only a reply with a successful code and data fills in the nickname, head image,
                // anchor and voice flags and saves them; any other reply leaves the contact
                // unsaved.
                if (result.getCode() == Code.OK && result.getData() != null) {
                    contactBean.setNickName(result.getData().getNickName());
                    contactBean.setHeadImg(result.getData().getSmallImage());
                    contactBean.setIsAnchor(result.getData().isAnchor());
                    contactBean.setIsOpenVoice(result.getData().isVoiceChatOpen());
                    saveContactInfo(contactBean, bean);

                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure only logs and defers to the base callback, and the contact is not
                // saved.
                Log.e("用户基本信息", msg);
                super.onFailure(msg);
            }
        });
    }

    private void saveContactInfo(ContactBean contactBean, MessageBean bean) {
        ChatDBUtil.saveContactInfo(contactBean, bean, true);
    }


}
