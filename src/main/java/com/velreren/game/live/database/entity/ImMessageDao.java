/*
 * Maps ImMessage objects to rows of the IM_MESSAGE table and back for greenDAO. The ten columns
 * sit in one fixed order, STORE_ID at index 0 through IS_READ at index 9, and every method here
 * depends on that order. bindValues writes fields to 1-based statement parameters, the readEntity
 * methods read 0-based cursor columns from an offset, and Properties records the same index for
 * each field. The primary key is the text MESSAGE_ID, not the SQLite row id, so key handling
 * returns the message id rather than anything produced by the insert. Booleans are stored as the
 * integers 1 or 0.
 */
package com.velreren.game.live.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ImMessageDao extends AbstractDao<ImMessage, String> {
    public static final String TABLENAME = "IM_MESSAGE";

    @Override // org.greenrobot.greendao.AbstractDao
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * z chooses IF NOT EXISTS. The column list here fixes the order that binding, both readers and
     * Properties index into, so a change must be made in all of those places together.
     */
    public static void createTable(Database db, boolean z) {
        db.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "\"IM_MESSAGE\" (\"STORE_ID\" INTEGER,\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ,\"GROUP_ID\" TEXT,\"FROM_UID\" TEXT,\"TO_UID\" TEXT,\"CONTENT\" TEXT,\"SESSION_TYPE\" TEXT,\"MESSAGE_TYPE\" TEXT,\"TIME\" TEXT,\"IS_READ\" INTEGER);");
    }

    /**
     * z chooses IF EXISTS, so with false, dropping a missing table is an error.
     */
    public static void dropTable(Database db, boolean z) {
        db.execSQL("DROP TABLE " + (z ? "IF EXISTS " : "") + "\"IM_MESSAGE\"");
    }

    public ImMessageDao(DaoConfig config) {
        super(config);
    }

    public ImMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public String readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 1) ? null : cursor.getString(i + 1);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(SQLiteStatement stmt, ImMessage entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // entity's value in any slot this entity leaves null. Slots left unbound are written as
        // NULL.
        stmt.clearBindings();
        Long storeId = entity.getStoreId();
        if (storeId != null) {
            // Parameter numbers are 1-based, one more than the column index in Properties:
            // STORE_ID is column 0 and parameter 1.
            stmt.bindLong(1, storeId.longValue());
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
        String fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindString(4, fromUid);
        }
        String toUid = entity.getToUid();
        if (toUid != null) {
            stmt.bindString(5, toUid);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        String sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(7, sessionType);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Stored as 1 for true and 0 for false. A null flag leaves the slot unbound, so the
            // column stays NULL.
            stmt.bindLong(10, isRead.booleanValue() ? 1 : 0);
        }
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(DatabaseStatement stmt, ImMessage entity) {
        stmt.clearBindings();
        Long storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindLong(1, storeId.longValue());
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
        String fromUid = entity.getFromUid();
        if (fromUid != null) {
            stmt.bindString(4, fromUid);
        }
        String toUid = entity.getToUid();
        if (toUid != null) {
            stmt.bindString(5, toUid);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        String sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(7, sessionType);
        }
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(10, isRead.booleanValue() ? 1 : 0);
        }
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final String updateKeyAfterInsert(ImMessage entity, long rowId) {
        return entity.getMessageId();
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public String getKey(ImMessage entity) {
        if (entity != null) {
            return entity.getMessageId();
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(ImMessage entity) {
        // Only a non-null message id counts as having a key; unlike getKey, this needs a non-null
        // entity.
        return entity.getMessageId() != null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public ImMessage readEntity(Cursor cursor, int offset) {
        return new ImMessage(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : Boolean.valueOf(cursor.getShort(offset + 9) != 0));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, ImMessage entity, int offset) {
        entity.setStoreId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSessionType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsRead(cursor.isNull(offset + 9) ? null : Boolean.valueOf(cursor.getShort(offset + 9) != 0));
    }

    /**
     * Each Property's first argument is the column index used by readEntity and matches the column
     * order in createTable; only MessageId is flagged as the primary key.
     */
    public static class Properties {
        public static final Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public static final Property FromUid = new Property(3, String.class, "fromUid", false, "FROM_UID");
        public static final Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public static final Property IsRead = new Property(9, Boolean.class, "isRead", false, "IS_READ");
        public static final Property MessageId = new Property(1, String.class, "messageId", true, "MESSAGE_ID");
        public static final Property MessageType = new Property(7, String.class, "messageType", false, "MESSAGE_TYPE");
        public static final Property SessionType = new Property(6, String.class, "sessionType", false, "SESSION_TYPE");
        public static final Property StoreId = new Property(0, Long.class, "storeId", false, "STORE_ID");
        public static final Property Time = new Property(8, String.class, "time", false, "TIME");
        public static final Property ToUid = new Property(4, String.class, "toUid", false, "TO_UID");
    }
}
