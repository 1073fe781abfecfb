/*
 * A message event whose type code decides which payload counts: a spend amount, a single
 * MessageBean, or a list of them. Each constructor fills only one payload.
 */
package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_work.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageEvent {
     public static final int TYPE_ADD_MESSAGE = 0;//新增
    public static final int TYPE_UPDATE_MESSAGE_LIST = 1;//已读  排除消息
    public static final int TYPE_UPDATE_BALANCE = 2;
    public static final int TYPE_SHOW_GIFT_MESSAGE = 3;
     public static final int TYPE_SHOW_ROBOT_MESSAGE = 4;
    public static final int TYPE_UPDATE_MESSAGE = 5;//修改 窜动类
    public static final int TYPE_ADD_DYNAMIC_MESSAGE = 6;
    public static final int TYPE_CLEAN_ALL_UNREAD_MESSAGE = 7;//一键已读

    private int type;
    private long spend;
    private MessageBean messageBean;
    /**
     * Starts as an empty list, so the first two constructors never hand out a null list.
     */
    private List<MessageBean> updateMessage = new ArrayList<>();

    /**
     * Sets only type and spend, which leaves messageBean null and the list empty.
     */
    public MessageEvent(int type, long spend) {
        this.type = type;
        this.spend = spend;
    }

    /**
     * Sets only the single bean, so spend stays 0 and the list stays empty.
     */
    public MessageEvent(int type, MessageBean messageBean) {
        this.type = type;
        this.messageBean = messageBean;
    }
    /**
     * Replaces the default empty list with the caller's list by reference, so passing null makes
     * getUpdateMessage return null.
     */
    public MessageEvent(int type, List<MessageBean> updateMessage) {
        this.type = type;
        this.updateMessage = updateMessage;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }
    public List<MessageBean> getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(List<MessageBean> updateMessage) {
        this.updateMessage = updateMessage;
    }

    public long getSpend() {
        return spend;
    }

    public void setSpend(long spend) {
        this.spend = spend;
    }
}
