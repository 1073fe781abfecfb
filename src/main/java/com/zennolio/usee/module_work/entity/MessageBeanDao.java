/*
 * Maps MessageBean objects to and from rows of the MESSAGE_BEAN SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based parameter
 * indices in both bindValues overloads and the cursor offsets in both readEntity methods all
 * describe the same 42 columns in the same order. Adding, removing or moving a column means
 * editing all of these places together, or values land in the wrong columns. The key is the
 * nullable Long id stored in "_id"; it is filled from the SQLite row id after an insert.
 */
package com.zennolio.usee.module_work.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments fix MessageBean as the row type and Long as the key type, which is why
 * readKey, getKey and updateKeyAfterInsert all return Long and a missing key is represented by
 * null.
 */
@SuppressWarnings("unchecked")
public class MessageBeanDao extends AbstractDao<MessageBean, Long> {

  /**
   * The same table name is also written out as separate quoted literals in createTable and
   * dropTable, so renaming the table means changing all three.
   */
  public static final String TABLENAME = "MESSAGE_BEAN";

  /**
   * Properties of entity MessageBean.
   */
  public static class Properties {
    /**
     * Each Property gives the ordinal, the Java type, the entity field name, whether it is the
     * primary key and the SQL column name. The ordinal equals the cursor column offset in
     * readEntity and is one less than the bind index in bindValues; for example, Id is ordinal 0,
     * read at offset + 0 and bound at index 1.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
    /**
     * Boolean properties have no SQL boolean type behind them; bindValues stores them in INTEGER
     * columns as 1 or 0, and readEntity turns any nonzero value back into true.
     */
    public final static Property IsSend = new Property(2, boolean.class, "isSend", false, "IS_SEND");
    public final static Property ContentType = new Property(3, int.class, "contentType", false, "CONTENT_TYPE");
    public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    public final static Property FormId = new Property(5, String.class, "formId", false, "FORM_ID");
    public final static Property FormNickName = new Property(6, String.class, "formNickName", false, "FORM_NICK_NAME");
    public final static Property FormPhoto = new Property(7, String.class, "formPhoto", false, "FORM_PHOTO");
    public final static Property Spend = new Property(8, String.class, "spend", false, "SPEND");
    public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
    public final static Property ToId = new Property(10, String.class, "toId", false, "TO_ID");
    public final static Property LocalUrl = new Property(11, String.class, "localUrl", false, "LOCAL_URL");
    public final static Property Url = new Property(12, String.class, "url", false, "URL");
    public final static Property LocalvideoCoverUrl = new Property(13, String.class, "localvideoCoverUrl", false, "LOCALVIDEO_COVER_URL");
    public final static Property VideoCoverUrl = new Property(14, String.class, "videoCoverUrl", false, "VIDEO_COVER_URL");
    /**
     * Boxed types such as Integer and Long here match the columns that createTable leaves
     * nullable, and bindValues and readEntity handle them with null checks. Primitive types such
     * as int and long match NOT NULL columns and are always bound.
     */
    public final static Property PicWidth = new Property(15, Integer.class, "picWidth", false, "PIC_WIDTH");
    public final static Property PicHeight = new Property(16, Integer.class, "picHeight", false, "PIC_HEIGHT");
    /**
     * The field name string is "AudioLen" as written, with a capital first letter, unlike the
     * other properties; the column it maps to is AUDIO_LEN.
     */
    public final static Property AudioLen = new Property(17, int.class, "AudioLen", false, "AUDIO_LEN");
    public final static Property Tag = new Property(18, long.class, "tag", false, "TAG");
    public final static Property SendStatus = new Property(19, int.class, "sendStatus", false, "SEND_STATUS");
    public final static Property IsRead = new Property(20, boolean.class, "isRead", false, "IS_READ");
    public final static Property IsInteractiveNotification = new Property(21, boolean.class, "isInteractiveNotification", false, "IS_INTERACTIVE_NOTIFICATION");
    public final static Property Sex = new Property(22, int.class, "sex", false, "SEX");
    public final static Property CustomMsg = new Property(23, Integer.class, "customMsg", false, "CUSTOM_MSG");
    /**
     * SourceId is a nullable Long, unlike the primitive long ids further down such as MomentId, so
     * only this id can be stored as SQL NULL.
     */
    public final static Property SourceId = new Property(24, Long.class, "sourceId", false, "SOURCE_ID");
    public final static Property IsRevoke = new Property(25, boolean.class, "isRevoke", false, "IS_REVOKE");
    public final static Property Free = new Property(26, boolean.class, "free", false, "FREE");
    public final static Property Secret = new Property(27, boolean.class, "secret", false, "SECRET");
    public final static Property Paid = new Property(28, boolean.class, "paid", false, "PAID");
    public final static Property Price = new Property(29, Integer.class, "price", false, "PRICE");
    public final static Property Type = new Property(30, int.class, "type", false, "TYPE");
    public final static Property MomentId = new Property(31, long.class, "momentId", false, "MOMENT_ID");
    public final static Property MomentContent = new Property(32, String.class, "momentContent", false, "MOMENT_CONTENT");
    public final static Property CommentId = new Property(33, long.class, "commentId", false, "COMMENT_ID");
    public final static Property CommentContent = new Property(34, String.class, "commentContent", false, "COMMENT_CONTENT");
    public final static Property DynamicContent = new Property(35, String.class, "dynamicContent", false, "DYNAMIC_CONTENT");
    public final static Property TempUrl = new Property(36, String.class, "tempUrl", false, "TEMP_URL");
    public final static Property AutoPlay = new Property(37, boolean.class, "autoPlay", false, "AUTO_PLAY");
    public final static Property QuestionId = new Property(38, long.class, "questionId", false, "QUESTION_ID");
    public final static Property AnswerId = new Property(39, long.class, "answerId", false, "ANSWER_ID");
    public final static Property RealDestId = new Property(40, long.class, "realDestId", false, "REAL_DEST_ID");
    /**
     * ConsumeCoin is the last ordinal, 41, so a row has 42 columns and the highest bind index is
     * 42.
     */
    public final static Property ConsumeCoin = new Property(41, long.class, "consumeCoin", false, "CONSUME_COIN");
  }


  /**
   * Builds the DAO from the table configuration alone, without a DaoSession.
   */
  public MessageBeanDao(DaoConfig config) {
    super(config);
  }
  
  /**
   * Passes the owning DaoSession up to AbstractDao together with the configuration.
   */
  public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists set, running this on an existing table does nothing; without it, SQLite
    // raises an error if the table already exists.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // "_id" is declared INTEGER PRIMARY KEY, so in SQLite it aliases the row id. Inserting NULL
    // there makes SQLite assign a new id, and that value is the rowId later passed to
    // updateKeyAfterInsert. Columns marked NOT NULL are exactly those backed by primitive fields.
    db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        "\"MESSAGE_ID\" TEXT," + // 1: messageId
        "\"IS_SEND\" INTEGER NOT NULL ," + // 2: isSend
        "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 3: contentType
        "\"TIME\" INTEGER NOT NULL ," + // 4: time
        "\"FORM_ID\" TEXT," + // 5: formId
        "\"FORM_NICK_NAME\" TEXT," + // 6: formNickName
        "\"FORM_PHOTO\" TEXT," + // 7: formPhoto
        "\"SPEND\" TEXT," + // 8: spend
        "\"CONTENT\" TEXT," + // 9: content
        "\"TO_ID\" TEXT," + // 10: toId
        "\"LOCAL_URL\" TEXT," + // 11: localUrl
        "\"URL\" TEXT," + // 12: url
        "\"LOCALVIDEO_COVER_URL\" TEXT," + // 13: localvideoCoverUrl
        "\"VIDEO_COVER_URL\" TEXT," + // 14: videoCoverUrl
        "\"PIC_WIDTH\" INTEGER," + // 15: picWidth
        "\"PIC_HEIGHT\" INTEGER," + // 16: picHeight
        "\"AUDIO_LEN\" INTEGER NOT NULL ," + // 17: AudioLen
        "\"TAG\" INTEGER NOT NULL ," + // 18: tag
        "\"SEND_STATUS\" INTEGER NOT NULL ," + // 19: sendStatus
        "\"IS_READ\" INTEGER NOT NULL ," + // 20: isRead
        "\"IS_INTERACTIVE_NOTIFICATION\" INTEGER NOT NULL ," + // 21: isInteractiveNotification
        "\"SEX\" INTEGER NOT NULL ," + // 22: sex
        "\"CUSTOM_MSG\" INTEGER," + // 23: customMsg
        "\"SOURCE_ID\" INTEGER," + // 24: sourceId
        "\"IS_REVOKE\" INTEGER NOT NULL ," + // 25: isRevoke
        "\"FREE\" INTEGER NOT NULL ," + // 26: free
        "\"SECRET\" INTEGER NOT NULL ," + // 27: secret
        "\"PAID\" INTEGER NOT NULL ," + // 28: paid
        "\"PRICE\" INTEGER," + // 29: price
        "\"TYPE\" INTEGER NOT NULL ," + // 30: type
        "\"MOMENT_ID\" INTEGER NOT NULL ," + // 31: momentId
        "\"MOMENT_CONTENT\" TEXT," + // 32: momentContent
        "\"COMMENT_ID\" INTEGER NOT NULL ," + // 33: commentId
        "\"COMMENT_CONTENT\" TEXT," + // 34: commentContent
        "\"DYNAMIC_CONTENT\" TEXT," + // 35: dynamicContent
        "\"TEMP_URL\" TEXT," + // 36: tempUrl
        "\"AUTO_PLAY\" INTEGER NOT NULL ," + // 37: autoPlay
        "\"QUESTION_ID\" INTEGER NOT NULL ," + // 38: questionId
        "\"ANSWER_ID\" INTEGER NOT NULL ," + // 39: answerId
        "\"REAL_DEST_ID\" INTEGER NOT NULL ," + // 40: realDestId
        "\"CONSUME_COIN\" INTEGER NOT NULL );"); // 41: consumeCoin
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    // ifExists works like ifNotExists in createTable: it stops an error when the table is already
    // gone.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
    db.execSQL(sql);
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
    // Bindings are cleared first because every nullable field is skipped, not bound, when it is
    // null. An unbound parameter is NULL in SQLite, but if this statement object is reused, a
    // value left from an earlier entity would otherwise be written in its place.
    stmt.clearBindings();
 
    // Leaving index 1 unbound for a null id inserts NULL into "_id", which lets SQLite generate
    // the key. A non-null id writes to that exact row id.
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
 
    String messageId = entity.getMessageId();
    if (messageId != null) {
      stmt.bindString(2, messageId);
    }
    // Booleans are stored as 1L or 0L; for example, isSend true binds 1 at index 3, the column for
    // ordinal 2.
    stmt.bindLong(3, entity.getIsSend() ? 1L: 0L);
    // int values are widened to long because SQLite bindings only take 64-bit integers; the NOT
    // NULL INTEGER column holds them unchanged.
    stmt.bindLong(4, entity.getContentType());
    stmt.bindLong(5, entity.getTime());
 
    String formId = entity.getFormId();
    if (formId != null) {
      stmt.bindString(6, formId);
    }
 
    String formNickName = entity.getFormNickName();
    if (formNickName != null) {
      stmt.bindString(7, formNickName);
    }
 
    String formPhoto = entity.getFormPhoto();
    if (formPhoto != null) {
      stmt.bindString(8, formPhoto);
    }
 
    String spend = entity.getSpend();
    if (spend != null) {
      stmt.bindString(9, spend);
    }
 
    String content = entity.getContent();
    if (content != null) {
      stmt.bindString(10, content);
    }
 
    String toId = entity.getToId();
    if (toId != null) {
      stmt.bindString(11, toId);
    }
 
    String localUrl = entity.getLocalUrl();
    if (localUrl != null) {
      stmt.bindString(12, localUrl);
    }
 
    String url = entity.getUrl();
    if (url != null) {
      stmt.bindString(13, url);
    }
 
    String localvideoCoverUrl = entity.getLocalvideoCoverUrl();
    if (localvideoCoverUrl != null) {
      stmt.bindString(14, localvideoCoverUrl);
    }
 
    String videoCoverUrl = entity.getVideoCoverUrl();
    if (videoCoverUrl != null) {
      stmt.bindString(15, videoCoverUrl);
    }
 
    // The Integer is unboxed for bindLong only after the null check, so a null width stays SQL
    // NULL and does not throw.
    Integer picWidth = entity.getPicWidth();
    if (picWidth != null) {
      stmt.bindLong(16, picWidth);
    }
 
    Integer picHeight = entity.getPicHeight();
    if (picHeight != null) {
      stmt.bindLong(17, picHeight);
    }
    // AudioLen, tag, sendStatus and sex are primitives, so they are always bound with no null
    // check, which matches their NOT NULL columns.
    stmt.bindLong(18, entity.getAudioLen());
    stmt.bindLong(19, entity.getTag());
    stmt.bindLong(20, entity.getSendStatus());
    stmt.bindLong(21, entity.getIsRead() ? 1L: 0L);
    stmt.bindLong(22, entity.getIsInteractiveNotification() ? 1L: 0L);
    stmt.bindLong(23, entity.getSex());
 
    // customMsg, sourceId and price follow the same pattern as picWidth: bound only when non-null,
    // otherwise left as SQL NULL.
    Integer customMsg = entity.getCustomMsg();
    if (customMsg != null) {
      stmt.bindLong(24, customMsg);
    }
 
    Long sourceId = entity.getSourceId();
    if (sourceId != null) {
      stmt.bindLong(25, sourceId);
    }
    stmt.bindLong(26, entity.getIsRevoke() ? 1L: 0L);
    stmt.bindLong(27, entity.getFree() ? 1L: 0L);
    stmt.bindLong(28, entity.getSecret() ? 1L: 0L);
    stmt.bindLong(29, entity.getPaid() ? 1L: 0L);
 
    Integer price = entity.getPrice();
    if (price != null) {
      stmt.bindLong(30, price);
    }
    stmt.bindLong(31, entity.getType());
    // momentId, commentId, questionId, answerId, realDestId and consumeCoin are primitive longs,
    // so an unset value is stored as 0, not NULL.
    stmt.bindLong(32, entity.getMomentId());
 
    String momentContent = entity.getMomentContent();
    if (momentContent != null) {
      stmt.bindString(33, momentContent);
    }
    stmt.bindLong(34, entity.getCommentId());
 
    String commentContent = entity.getCommentContent();
    if (commentContent != null) {
      stmt.bindString(35, commentContent);
    }
 
    String dynamicContent = entity.getDynamicContent();
    if (dynamicContent != null) {
      stmt.bindString(36, dynamicContent);
    }
 
    String tempUrl = entity.getTempUrl();
    if (tempUrl != null) {
      stmt.bindString(37, tempUrl);
    }
    stmt.bindLong(38, entity.getAutoPlay() ? 1L: 0L);
    stmt.bindLong(39, entity.getQuestionId());
    stmt.bindLong(40, entity.getAnswerId());
    stmt.bindLong(41, entity.getRealDestId());
    // Index 42 is ordinal 41 plus one, the last column; an entity with more fields than this would
    // need a matching column and index.
    stmt.bindLong(42, entity.getConsumeCoin());
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
    // Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement. The two
    // bodies must stay identical in indices and null handling, or rows written through one path
    // would differ from rows written through the other.
    stmt.clearBindings();
 
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
 
    String messageId = entity.getMessageId();
    if (messageId != null) {
      stmt.bindString(2, messageId);
    }
    stmt.bindLong(3, entity.getIsSend() ? 1L: 0L);
    stmt.bindLong(4, entity.getContentType());
    stmt.bindLong(5, entity.getTime());
 
    String formId = entity.getFormId();
    if (formId != null) {
      stmt.bindString(6, formId);
    }
 
    String formNickName = entity.getFormNickName();
    if (formNickName != null) {
      stmt.bindString(7, formNickName);
    }
 
    String formPhoto = entity.getFormPhoto();
    if (formPhoto != null) {
      stmt.bindString(8, formPhoto);
    }
 
    String spend = entity.getSpend();
    if (spend != null) {
      stmt.bindString(9, spend);
    }
 
    String content = entity.getContent();
    if (content != null) {
      stmt.bindString(10, content);
    }
 
    String toId = entity.getToId();
    if (toId != null) {
      stmt.bindString(11, toId);
    }
 
    String localUrl = entity.getLocalUrl();
    if (localUrl != null) {
      stmt.bindString(12, localUrl);
    }
 
    String url = entity.getUrl();
    if (url != null) {
      stmt.bindString(13, url);
    }
 
    String localvideoCoverUrl = entity.getLocalvideoCoverUrl();
    if (localvideoCoverUrl != null) {
      stmt.bindString(14, localvideoCoverUrl);
    }
 
    String videoCoverUrl = entity.getVideoCoverUrl();
    if (videoCoverUrl != null) {
      stmt.bindString(15, videoCoverUrl);
    }
 
    Integer picWidth = entity.getPicWidth();
    if (picWidth != null) {
      stmt.bindLong(16, picWidth);
    }
 
    Integer picHeight = entity.getPicHeight();
    if (picHeight != null) {
      stmt.bindLong(17, picHeight);
    }
    stmt.bindLong(18, entity.getAudioLen());
    stmt.bindLong(19, entity.getTag());
    stmt.bindLong(20, entity.getSendStatus());
    stmt.bindLong(21, entity.getIsRead() ? 1L: 0L);
    stmt.bindLong(22, entity.getIsInteractiveNotification() ? 1L: 0L);
    stmt.bindLong(23, entity.getSex());
 
    Integer customMsg = entity.getCustomMsg();
    if (customMsg != null) {
      stmt.bindLong(24, customMsg);
    }
 
    Long sourceId = entity.getSourceId();
    if (sourceId != null) {
      stmt.bindLong(25, sourceId);
    }
    stmt.bindLong(26, entity.getIsRevoke() ? 1L: 0L);
    stmt.bindLong(27, entity.getFree() ? 1L: 0L);
    stmt.bindLong(28, entity.getSecret() ? 1L: 0L);
    stmt.bindLong(29, entity.getPaid() ? 1L: 0L);
 
    Integer price = entity.getPrice();
    if (price != null) {
      stmt.bindLong(30, price);
    }
    stmt.bindLong(31, entity.getType());
    stmt.bindLong(32, entity.getMomentId());
 
    String momentContent = entity.getMomentContent();
    if (momentContent != null) {
      stmt.bindString(33, momentContent);
    }
    stmt.bindLong(34, entity.getCommentId());
 
    String commentContent = entity.getCommentContent();
    if (commentContent != null) {
      stmt.bindString(35, commentContent);
    }
 
    String dynamicContent = entity.getDynamicContent();
    if (dynamicContent != null) {
      stmt.bindString(36, dynamicContent);
    }
 
    String tempUrl = entity.getTempUrl();
    if (tempUrl != null) {
      stmt.bindString(37, tempUrl);
    }
    stmt.bindLong(38, entity.getAutoPlay() ? 1L: 0L);
    stmt.bindLong(39, entity.getQuestionId());
    stmt.bindLong(40, entity.getAnswerId());
    stmt.bindLong(41, entity.getRealDestId());
    stmt.bindLong(42, entity.getConsumeCoin());
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    // offset is the first column of this entity within the cursor row, so the key sits at offset +
    // 0. A NULL "_id" gives null rather than 0, which keeps "no key" separate from a real id of 0.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }    

  /** @inheritdoc */
  @Override
  public MessageBean readEntity(Cursor cursor, int offset) {
    // The arguments must follow the parameter order of MessageBean's constructor, which here
    // matches the ordinal order. Each column is read at offset + ordinal; for example, with offset
    // 0 price comes from column 29, and if this entity started at column 42 of a wider row, price
    // would come from column 71.
    MessageBean entity = new MessageBean( //
      cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
      cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
      cursor.getShort(offset + 2) != 0, // isSend
      cursor.getInt(offset + 3), // contentType
      cursor.getLong(offset + 4), // time
      cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // formId
      cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // formNickName
      cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // formPhoto
      cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // spend
      cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
      cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // toId
      cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localUrl
      cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
      cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localvideoCoverUrl
      cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoCoverUrl
      cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // picWidth
      cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // picHeight
      cursor.getInt(offset + 17), // AudioLen
      cursor.getLong(offset + 18), // tag
      cursor.getInt(offset + 19), // sendStatus
      cursor.getShort(offset + 20) != 0, // isRead
      cursor.getShort(offset + 21) != 0, // isInteractiveNotification
      cursor.getInt(offset + 22), // sex
      cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // customMsg
      cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // sourceId
      cursor.getShort(offset + 25) != 0, // isRevoke
      cursor.getShort(offset + 26) != 0, // free
      cursor.getShort(offset + 27) != 0, // secret
      cursor.getShort(offset + 28) != 0, // paid
      cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // price
      cursor.getInt(offset + 30), // type
      cursor.getLong(offset + 31), // momentId
      cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // momentContent
      cursor.getLong(offset + 33), // commentId
      cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // commentContent
      cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // dynamicContent
      cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // tempUrl
      cursor.getShort(offset + 37) != 0, // autoPlay
      cursor.getLong(offset + 38), // questionId
      cursor.getLong(offset + 39), // answerId
      cursor.getLong(offset + 40), // realDestId
      cursor.getLong(offset + 41) // consumeCoin
    );
    // The new instance is returned without any session attachment; AbstractDao does that after
    // this method returns.
    return entity;
  }
   
  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, MessageBean entity, int offset) {
    // Overwrites every field of an existing instance from the cursor with the same offsets and
    // null handling as the constructing readEntity. The two readers must stay in step, or a
    // refreshed entity would differ from a newly loaded one.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setIsSend(cursor.getShort(offset + 2) != 0);
    entity.setContentType(cursor.getInt(offset + 3));
    entity.setTime(cursor.getLong(offset + 4));
    entity.setFormId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    entity.setFormNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity.setFormPhoto(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    entity.setSpend(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    entity.setToId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    entity.setLocalUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    entity.setLocalvideoCoverUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    entity.setVideoCoverUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    entity.setPicWidth(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    entity.setPicHeight(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
    entity.setAudioLen(cursor.getInt(offset + 17));
    entity.setTag(cursor.getLong(offset + 18));
    entity.setSendStatus(cursor.getInt(offset + 19));
    entity.setIsRead(cursor.getShort(offset + 20) != 0);
    entity.setIsInteractiveNotification(cursor.getShort(offset + 21) != 0);
    entity.setSex(cursor.getInt(offset + 22));
    entity.setCustomMsg(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
    entity.setSourceId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
    entity.setIsRevoke(cursor.getShort(offset + 25) != 0);
    entity.setFree(cursor.getShort(offset + 26) != 0);
    entity.setSecret(cursor.getShort(offset + 27) != 0);
    entity.setPaid(cursor.getShort(offset + 28) != 0);
    entity.setPrice(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
    entity.setType(cursor.getInt(offset + 30));
    entity.setMomentId(cursor.getLong(offset + 31));
    entity.setMomentContent(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
    entity.setCommentId(cursor.getLong(offset + 33));
    entity.setCommentContent(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
    entity.setDynamicContent(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
    entity.setTempUrl(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
    entity.setAutoPlay(cursor.getShort(offset + 37) != 0);
    entity.setQuestionId(cursor.getLong(offset + 38));
    entity.setAnswerId(cursor.getLong(offset + 39));
    entity.setRealDestId(cursor.getLong(offset + 40));
    entity.setConsumeCoin(cursor.getLong(offset + 41));
  }
  
  /** @inheritdoc */
  @Override
  protected final Long updateKeyAfterInsert(MessageBean entity, long rowId) {
    // Stores the row id SQLite assigned, which equals "_id" because that column is INTEGER PRIMARY
    // KEY. Later updates and deletes find the row by this id; for example, an entity inserted with
    // a null id as row 17 now has id 17.
    entity.setId(rowId);
    return rowId;
  }
  
  /** @inheritdoc */
  @Override
  public Long getKey(MessageBean entity) {
    // A null entity gives a null key rather than an exception.
    if(entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override    
  public boolean hasKey(MessageBean entity) {
    // Unlike getKey, this calls getId without a null check, so the entity passed in must be
    // non-null. An entity that has not been inserted yet and has a null id reports no key.
    return entity.getId() != null;
  }

  /** @inheritdoc */
  @Override
  protected final boolean isEntityUpdateable() {
    // Returning true tells AbstractDao that a MessageBean's fields can be changed after it is
    // built, which the setters used in readEntity(cursor, entity, offset) and updateKeyAfterInsert
    // depend on.
    return true;
  }
  
}
