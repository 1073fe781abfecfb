package com.zennolio.usee.module_work.db;

import android.database.Cursor;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.xmpp.messagType.BaseMessageEntity;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.ContactBeanDao;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.entity.MessageBeanDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat database queries on the greenDAO session. Contacts are keyed by userId; "0" holds the
 * system message unread count, "1" the interactive notification count and "2" is the customer
 * service. Message lists come newest first; of equal times, the last stored first.
 */
public class ChatDBUtil {

    /**
     * Messages per page of getPagerMessage.
     */
    public static final int PAGE_SIZE = 20;

    private static ContactBeanDao getContactDao() {
        return ChatApplication.getDaoSession().getContactBeanDao();
    }

    private static MessageBeanDao getMessageDao() {
        return ChatApplication.getDaoSession().getMessageBeanDao();
    }

    private static String getOwnId() {
        return AppStatus.ownUserInfo.getUserId() + "";
    }

    /**
     * The stored contact with this user id, or null.
     */
    public static ContactBean getContactById(String userId) {
        List<ContactBean> contacts = getContactDao().queryBuilder()
                .where(ContactBeanDao.Properties.UserId.eq(userId)).limit(1).list();
        return contacts.size() > 0 ? contacts.get(0) : null;
    }

    /**
     * The stored contact with this user id. A missing one is inserted first, so the result always
     * has a key and can be updated.
     */
    public static ContactBean getorNewContactById(String userId) {
        ContactBean contactBean = getContactById(userId);
        if (contactBean == null) {
            contactBean = new ContactBean();
            contactBean.setUserId(userId);
            getContactDao().insert(contactBean);
        }
        return contactBean;
    }

    /**
     * Makes messageBean the contact's last message and saves the contact. With isReceive the
     * message is announced as MessageEvent(0), and one not sent by the own user counts as unread.
     */
    public static void saveContactInfo(ContactBean contactBean, MessageBean messageBean, boolean isReceive) {
        contactBean.setLastMessage(getMessageSummary(messageBean));
        contactBean.setLastMessageTime(messageBean.getTime() + "");
        try {
            contactBean.setLastMessageId(Long.parseLong(messageBean.getMessageId()));
        } catch (NumberFormatException e) {
            // not a server message id
        }
        int contentType = messageBean.getContentType();
        if ((contentType >= MessageBean.CONTENT_TYPE_VIDEO_START && contentType <= MessageBean.CONTENT_TYPE_VIDEO_END)
                || contentType == MessageBean.CONTENT_TYPE_ROBOT_VIDEO_REJECT) {
            contactBean.setHasVideoCall(true);
        }
        if (isReceive && !getOwnId().equals(messageBean.getFormId())) {
            contactBean.setUnReadMessageCount(contactBean.getUnReadMessageCount() + 1);
        }
        getContactDao().save(contactBean);
        if (isReceive) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_ADD_MESSAGE, messageBean));
        }
    }

    /**
     * The text a contact row shows for its last message: the text itself, or the kind of message.
     */
    private static String getMessageSummary(MessageBean messageBean) {
        int contentType = messageBean.getContentType();
        int labelId;
        if (contentType == BaseMessageEntity.MESSAGE_TYPE_IMAGE || contentType == MessageBean.MESSAGE_TYPE_PIC || contentType == MessageBean.MESSAGE_TYPE_USER_PHOTO) {
            labelId = R.string.pictures_;
        } else if (contentType == BaseMessageEntity.MESSAGE_TYPE_AUDIO || contentType == MessageBean.MESSAGE_TYPE_VOICE || contentType == MessageBean.MESSAGE_TYPE_USER_VOICE) {
            labelId = R.string.chat_by_voice;
        } else if (contentType == BaseMessageEntity.MESSAGE_TYPE_VIDEO || contentType == MessageBean.MESSAGE_TYPE_VIDEO || contentType == MessageBean.MESSAGE_TYPE_USER_VIDEO) {
            labelId = R.string.video;
        } else if (contentType >= MessageBean.CONTENT_TYPE_GIFT_START && contentType <= MessageBean.CONTENT_TYPE_GIFT_END) {
            labelId = R.string.cbx_dynamic_gift;
        } else if ((contentType >= MessageBean.CONTENT_TYPE_VIDEO_START && contentType <= MessageBean.CONTENT_TYPE_VIDEO_END)
                || contentType == MessageBean.CONTENT_TYPE_ROBOT_VIDEO_REJECT) {
            labelId = messageBean.getTag() == 1 ? R.string.voice_call : R.string.video_call;
        } else {
            return messageBean.getContent();
        }
        return "[" + ApplicationUtils.getString(labelId) + "]";
    }

    /**
     * Contacts that have a last message, the most recent conversation first.
     */
    public static List<ContactBean> getAllContact() {
        return getContactDao().queryRaw("WHERE T.\"LAST_MESSAGE_TIME\" <> ? "
                + "ORDER BY CAST(T.\"LAST_MESSAGE_TIME\" AS INTEGER) DESC", "0");
    }

    /**
     * Contacts with a call record, the most recent conversation first.
     */
    public static List<ContactBean> getVideoContact() {
        return getContactDao().queryRaw("WHERE T.\"HAS_VIDEO_CALL\" = ? "
                + "ORDER BY CAST(T.\"LAST_MESSAGE_TIME\" AS INTEGER) DESC", "1");
    }

    /**
     * Page pageNo (from 0) of the conversation between the own user and userId, newest first.
     */
    public static List<MessageBean> getPagerMessage(String userId, int pageNo) {
        String ownId = getOwnId();
        QueryBuilder<MessageBean> qb = getMessageDao().queryBuilder();
        qb.whereOr(qb.and(MessageBeanDao.Properties.FormId.eq(ownId), MessageBeanDao.Properties.ToId.eq(userId)),
                qb.and(MessageBeanDao.Properties.FormId.eq(userId), MessageBeanDao.Properties.ToId.eq(ownId)));
        return qb.orderDesc(MessageBeanDao.Properties.Time, MessageBeanDao.Properties.Id)
                .offset(pageNo * PAGE_SIZE).limit(PAGE_SIZE).list();
    }

    /**
     * The customer service conversation: what userId sent to the own user, and what the own user
     * sent marked for the service side (CustomElement.CUSTOM_MSG_SEND), newest first.
     */
    public static List<MessageBean> getCustomMessage(String userId) {
        String ownId = getOwnId();
        QueryBuilder<MessageBean> qb = getMessageDao().queryBuilder();
        qb.whereOr(qb.and(MessageBeanDao.Properties.FormId.eq(userId), MessageBeanDao.Properties.ToId.eq(ownId)),
                qb.and(MessageBeanDao.Properties.FormId.eq(ownId), MessageBeanDao.Properties.CustomMsg.eq(CustomElement.CUSTOM_MSG_SEND)));
        return qb.orderDesc(MessageBeanDao.Properties.Time, MessageBeanDao.Properties.Id).list();
    }

    /**
     * Messages exchanged with the system sender "0", without the interactive notifications,
     * newest first.
     */
    public static List<MessageBean> getSystemMessage() {
        String ownId = getOwnId();
        QueryBuilder<MessageBean> qb = getMessageDao().queryBuilder();
        qb.whereOr(qb.and(MessageBeanDao.Properties.FormId.eq("0"), MessageBeanDao.Properties.ToId.eq(ownId)),
                qb.and(MessageBeanDao.Properties.FormId.eq(ownId), MessageBeanDao.Properties.ToId.eq("0")));
        qb.where(MessageBeanDao.Properties.IsInteractiveNotification.eq(false));
        return qb.orderDesc(MessageBeanDao.Properties.Time, MessageBeanDao.Properties.Id).list();
    }

    /**
     * Likes, comments, moment gifts and secret questions and answers sent to the own user, newest
     * first.
     */
    public static List<MessageBean> getInteractiveNotification() {
        return getMessageDao().queryBuilder()
                .where(MessageBeanDao.Properties.IsInteractiveNotification.eq(true),
                        MessageBeanDao.Properties.ToId.eq(getOwnId()))
                .orderDesc(MessageBeanDao.Properties.Time, MessageBeanDao.Properties.Id).list();
    }

    /**
     * The stored message with this message id, or null.
     */
    public static MessageBean getAMessageById(String messageId) {
        List<MessageBean> messages = getMessageDao().queryBuilder()
                .where(MessageBeanDao.Properties.MessageId.eq(messageId)).limit(1).list();
        return messages.size() > 0 ? messages.get(0) : null;
    }

    /**
     * Unread system messages, as counted on contact "0".
     */
    public static int getSystemMessageCount() {
        ContactBean contactBean = getContactById("0");
        return contactBean == null ? 0 : contactBean.getUnReadMessageCount();
    }

    /**
     * Unread messages and interactive notifications over all contacts.
     */
    public static int getAllUnReadMessageCount() {
        Cursor cursor = getContactDao().getDatabase().rawQuery("SELECT SUM(\"UN_READ_MESSAGE_COUNT\" + \"UN_READ_DYNAMIC_MESSAGE_COUNT\") FROM \""
                + ContactBeanDao.TABLENAME + "\"", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Marks everything read: every contact's unread counts go to 0 and every message is read.
     */
    public static void cleanAllUnReadMessage() {
        List<ContactBean> contacts = getContactDao().queryBuilder().whereOr(
                ContactBeanDao.Properties.UnReadMessageCount.notEq(0),
                ContactBeanDao.Properties.UnReadDynamicMessageCount.notEq(0)).list();
        for (ContactBean contactBean : contacts) {
            contactBean.setUnReadMessageCount(0);
            contactBean.setUnReadDynamicMessageCount(0);
        }
        getContactDao().updateInTx(contacts);
        List<MessageBean> messages = getMessageDao().queryBuilder()
                .where(MessageBeanDao.Properties.IsRead.eq(false)).list();
        for (MessageBean messageBean : messages) {
            messageBean.setIsRead(true);
        }
        getMessageDao().updateInTx(messages);
    }

    /**
     * Marks the message with this row id read.
     */
    public static void updateMessageRead(Long id) {
        MessageBean messageBean = getMessageDao().load(id);
        if (messageBean != null) {
            messageBean.setIsRead(true);
            getMessageDao().update(messageBean);
        }
    }

    /**
     * Marks every stored message of the list read.
     */
    public static void updateMessageReadAll(List<MessageBean> list) {
        List<MessageBean> stored = new ArrayList<>();
        for (MessageBean messageBean : list) {
            if (messageBean.getId() != null) {
                messageBean.setIsRead(true);
                stored.add(messageBean);
            }
        }
        getMessageDao().updateInTx(stored);
    }
}
