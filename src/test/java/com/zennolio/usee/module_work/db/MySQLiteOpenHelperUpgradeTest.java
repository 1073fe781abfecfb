/*
 * Builds an old-shaped database by hand, runs MySQLiteOpenHelper.onUpgrade on it, then checks
 * through DaoMaster and raw queries what survived. The message table gets an extra column and
 * lacks newer ones; the contact table lacks the call and read-state columns. After the upgrade the
 * shared columns keep their values and the new columns read their defaults. The extra column is
 * gone, and no table ending in _TEMP remains.
 */
package com.zennolio.usee.module_work.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;

import com.zennolio.usee.module_work.entity.ContactBeanDao;
import com.zennolio.usee.module_work.entity.DaoMaster;
import com.zennolio.usee.module_work.entity.MessageBean;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A schema upgrade recreates the chat tables; the stored messages and contacts must survive it in
 * the columns the old and new tables share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MySQLiteOpenHelperUpgradeTest {

    @Test
    public void upgradeKeepsMessagesAndContacts() {
        // The separate upgrade.db file keeps this test apart from im.db. getWritableDb first
        // creates the current schema, which the drops below replace.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null);
        Database db = helper.getWritableDb();
        // the message table as an older schema had it: fewer columns, and one since dropped
        db.execSQL("DROP TABLE \"MESSAGE_BEAN\"");
        db.execSQL("CREATE TABLE \"MESSAGE_BEAN\" (\"_id\" INTEGER PRIMARY KEY, \"MESSAGE_ID\" TEXT,"
                + " \"IS_SEND\" INTEGER NOT NULL, \"CONTENT_TYPE\" INTEGER NOT NULL, \"TIME\" INTEGER NOT NULL,"
                + " \"CONTENT\" TEXT, \"OLD_FLAG\" TEXT)");
        // Two rows, with ids 7 and 8, whose OLD_FLAG values must not survive the upgrade.
        db.execSQL("INSERT INTO \"MESSAGE_BEAN\" (\"_id\", \"MESSAGE_ID\", \"IS_SEND\", \"CONTENT_TYPE\", \"TIME\","
                + " \"CONTENT\", \"OLD_FLAG\") VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{7, "m7", 1, 101, 1000L, "hello", "x"});
        db.execSQL("INSERT INTO \"MESSAGE_BEAN\" (\"_id\", \"MESSAGE_ID\", \"IS_SEND\", \"CONTENT_TYPE\", \"TIME\","
                + " \"CONTENT\", \"OLD_FLAG\") VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{8, "m8", 0, 101, 2000L, "there", "y"});
        // the contact table before its call and read-state columns came
        db.execSQL("DROP TABLE \"CONTACT_BEAN\"");
        db.execSQL("CREATE TABLE \"CONTACT_BEAN\" (\"_id\" INTEGER PRIMARY KEY, \"NICK_NAME\" TEXT,"
                + " \"UN_READ_MESSAGE_COUNT\" INTEGER NOT NULL)");
        db.execSQL("INSERT INTO \"CONTACT_BEAN\" (\"_id\", \"NICK_NAME\", \"UN_READ_MESSAGE_COUNT\") VALUES (?, ?, ?)",
                new Object[]{3, "Ann", 2});

        // Called directly on the already open database rather than through a change of schema
        // version.
        helper.onUpgrade(db, 1, 2);

        List<MessageBean> messages = new DaoMaster(db).newSession().getMessageBeanDao().loadAll();
        assertEquals(2, messages.size());
        // No order is assumed from loadAll; the row with id 7 is picked by its id.
        MessageBean first = messages.get(0).getId() == 7L ? messages.get(0) : messages.get(1);
        assertEquals("m7", first.getMessageId());
        assertEquals("hello", first.getContent());
        assertEquals(1000L, first.getTime());
        // getSendStatus reads 0 although the old row had IS_SEND 1, so the new field starts from
        // its default.
        assertEquals(0, first.getSendStatus());

        // LIMIT 0 returns no rows but still reports the column set, so getColumnIndex gives -1 for
        // the dropped OLD_FLAG.
        Cursor columns = db.rawQuery("SELECT * FROM \"MESSAGE_BEAN\" LIMIT 0", null);
        assertEquals(-1, columns.getColumnIndex("OLD_FLAG"));
        columns.close();
        // HAS_VIDEO_CALL is a new column and reads 0 for the migrated contact, whose name Ann and
        // unread count 2 are kept.
        Cursor contact = db.rawQuery("SELECT \"NICK_NAME\", \"UN_READ_MESSAGE_COUNT\", \"HAS_VIDEO_CALL\" FROM \"" + ContactBeanDao.TABLENAME + "\"", null);
        assertEquals(1, contact.getCount());
        contact.moveToFirst();
        assertEquals("Ann", contact.getString(0));
        assertEquals(2, contact.getInt(1));
        assertEquals(0, contact.getInt(2));
        contact.close();
        // sqlite_temp_master lists temporary tables. The underscore in the pattern is a LIKE
        // wildcard, so any name ending in one character followed by TEMP also matches.
        Cursor temp = db.rawQuery("SELECT name FROM sqlite_temp_master WHERE name LIKE ?", new String[]{"%_TEMP"});
        assertFalse(temp.moveToFirst());
        temp.close();
        helper.close();
    }
}
