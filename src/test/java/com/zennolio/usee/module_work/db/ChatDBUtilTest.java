/*
 * Exercises ChatDBUtil against a greenDAO session that Robolectric backs with SQLite: paging of
 * one conversation, unread counting on contacts, and read flags on system messages. setUp sets the
 * own user id to 42 before ChatApplication.onCreate opens the database. The helpers write rows
 * straight through getDaoSession, so each test seeds rows that way and then reads them back
 * through ChatDBUtil. storedCount goes past the DAO to check raw column values.
 */
package com.zennolio.usee.module_work.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat database on the app's greenDAO session (im.db through MySQLiteOpenHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDBUtilTest {
    /**
     * Own user id as text, matching the numeric 42 set in setUp; messages with OWN as sender are
     * the user's own.
     */
    private static final String OWN = "42";

    @Before
    public void setUp() {
        // Order matters here: the application context first, then the own user, then the database.
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        AppStatus.ownUserInfo = UserInformation.getInstance();
        AppStatus.ownUserInfo.setUserId(42);
        // a fresh im.db for this test's application
        ChatApplication.getInstance().onCreate();
    }

    /**
     * Saves a message and returns it with its generated id. The message id is the time as text, so
     * each call needs a distinct time to keep the ids apart.
     */
    private static MessageBean store(String from, String to, int contentType, String content, long time) {
        MessageBean bean = new MessageBean();
        bean.setFormId(from);
        bean.setToId(to);
        bean.setContentType(contentType);
        bean.setContent(content);
        bean.setTime(time);
        bean.setMessageId(String.valueOf(time));
        ChatApplication.getDaoSession().getMessageBeanDao().save(bean);
        return bean;
    }

    /**
     * Counts MESSAGE_BEAN rows for a raw SQL condition that is concatenated into the query, so
     * callers pass fixed literals. The cursor is closed in finally even when reading fails.
     */
    private static int storedCount(String where) {
        Cursor cursor = ChatApplication.getDaoSession().getDatabase()
                .rawQuery("SELECT COUNT(*) FROM MESSAGE_BEAN WHERE " + where, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void conversationIsPagedNewestFirst() {
        // The 25 messages alternate direction: even i are sent by OWN to 7, odd i come from 7,
        // with times 1000 to 1024 and contents m0 to m24.
        for (int i = 0; i < 25; i++) {
            store(i % 2 == 0 ? OWN : "7", i % 2 == 0 ? "7" : OWN, 0, "m" + i, 1000 + i);
        }
        // A message from user 8 that is newer than all the others; it must not appear in user 7's
        // pages.
        store("8", OWN, 0, "other", 5000);

        List<MessageBean> first = ChatDBUtil.getPagerMessage("7", 0);
        List<MessageBean> second = ChatDBUtil.getPagerMessage("7", 1);

        // Page 0 holds 20 messages (PAGE_SIZE), newest first, from m24 at index 0 to m5 at index
        // 19. Page 1 holds the other 5, ending in m0. Page 2 is empty.
        assertEquals(ChatDBUtil.PAGE_SIZE, first.size());
        assertEquals("m24", first.get(0).getContent());
        assertEquals("m5", first.get(19).getContent());
        assertEquals(5, second.size());
        assertEquals("m0", second.get(4).getContent());
        assertTrue(ChatDBUtil.getPagerMessage("7", 2).isEmpty());
    }

    @Test
    public void receivedMessagesCountAsUnreadUntilCleared() {
        // getContactById returns null for an unknown user, while getorNewContactById still yields
        // a bean to fill.
        assertNull(ChatDBUtil.getContactById("7"));
        ContactBean seven = ChatDBUtil.getorNewContactById("7");
        // Two received messages from 7, each saved with the flag true, raise the unread count to
        // 2.
        ChatDBUtil.saveContactInfo(seven, store("7", OWN, 0, "hi", 2000), true);
        ChatDBUtil.saveContactInfo(ChatDBUtil.getorNewContactById("7"), store("7", OWN, 0, "there", 2001), true);
        // own messages, sent or echoed back, never count
        ChatDBUtil.saveContactInfo(ChatDBUtil.getorNewContactById("7"), store(OWN, "7", 0, "yo", 2002), false);
        // Contact 9's last message time, 1500, is earlier than 7's 2002, which puts 7 before 9 in
        // getAllContact.
        ChatDBUtil.saveContactInfo(ChatDBUtil.getorNewContactById("9"), store(OWN, "9", 100, "{}", 1500), true);
        // Users 0 and 1 hold the system and interactive counters. They are set directly on their
        // rows and, unlike 7 and 9, are left out of getAllContact.
        ContactBean system = ChatDBUtil.getorNewContactById("0");
        system.setUnReadMessageCount(3);
        ChatApplication.getDaoSession().getContactBeanDao().update(system);
        ContactBean interactive = ChatDBUtil.getorNewContactById("1");
        interactive.setUnReadDynamicMessageCount(4);
        ChatApplication.getDaoSession().getContactBeanDao().update(interactive);

        ContactBean stored = ChatDBUtil.getContactById("7");
        assertEquals(2, stored.getUnReadMessageCount());
        assertEquals("yo", stored.getLastMessage());
        assertEquals("2002", stored.getLastMessageTime());
        assertEquals(0, ChatDBUtil.getContactById("9").getUnReadMessageCount());
        List<ContactBean> contacts = ChatDBUtil.getAllContact();
        assertEquals(2, contacts.size());
        assertEquals("7", contacts.get(0).getUserId());
        assertEquals("9", contacts.get(1).getUserId());
        assertEquals(3, ChatDBUtil.getSystemMessageCount());
        // 7's two unread messages, plus system 3, plus interactive 4, make 9.
        // cleanAllUnReadMessage then resets every one of these counters.
        assertEquals(2 + 3 + 4, ChatDBUtil.getAllUnReadMessageCount());

        ChatDBUtil.cleanAllUnReadMessage();

        assertEquals(0, ChatDBUtil.getAllUnReadMessageCount());
        assertEquals(0, ChatDBUtil.getSystemMessageCount());
    }

    @Test
    public void systemMessagesAreMarkedRead() {
        // Three messages from user 0, with content types 910, 920 and 930, the last flagged as
        // interactive, plus one chat message from 7.
        MessageBean first = store("0", OWN, 910, "notice", 3000);
        store("0", OWN, 920, "charged", 3001);
        MessageBean like = store("0", OWN, 930, "{}", 3002);
        like.setIsInteractiveNotification(true);
        ChatApplication.getDaoSession().getMessageBeanDao().update(like);
        store("7", OWN, 0, "chat", 3003);

        List<MessageBean> system = ChatDBUtil.getSystemMessage();
        // getSystemMessage yields the two non-interactive messages from 0, newest first, so
        // "charged" at 3001 comes before "notice". The interactive one comes back from
        // getInteractiveNotification.
        assertEquals(2, system.size());
        assertEquals("charged", system.get(0).getContent());
        assertEquals(1, ChatDBUtil.getInteractiveNotification().size());

        ChatDBUtil.updateMessageRead(first.getId());
        // updateMessageRead marks one row by its database id, so exactly one row has IS_READ = 1.
        assertEquals(1, storedCount("IS_READ = 1"));

        ChatDBUtil.updateMessageReadAll(ChatDBUtil.getSystemMessage());
        // Marking all system messages read leaves both non-interactive rows from 0 read and the
        // chat message from 7 unread.
        assertEquals(2, storedCount("IS_READ = 1 AND FORM_ID = '0' AND IS_INTERACTIVE_NOTIFICATION = 0"));
        assertEquals(0, storedCount("IS_READ = 1 AND FORM_ID = '7'"));
    }
}
