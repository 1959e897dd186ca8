package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.Pingback;

import serialization.PingbackSerializer;

/**
 * The SQLite store of the pingbacks that wait: one row a pingback, keyed by its uuid, with its
 * timing policy, state, send time and creation time beside the serialized object.
 */
public class SqlitePingbackStorage extends SQLiteOpenHelper implements PingbackStorage {
    private static final String TABLE = "pingback_storage";
    private static final String[] COLUMNS = {"_id", "object"};

    public SqlitePingbackStorage(Context context) {
        super(context, "pingback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE,"
                + " type INTEGER, state INTEGER, target_timestamp INTEGER, create_at INTEGER, object BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private List<Pingback> query(String where, String[] args, int limit) {
        List<Pingback> result = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null,
                "target_timestamp", limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                Object object = PingbackSerializer.deserialize(cursor.getBlob(1));
                if (object instanceof Pingback) {
                    Pingback pingback = (Pingback) object;
                    pingback.setId(cursor.getLong(0));
                    result.add(pingback);
                }
            }
        }
        return result;
    }

    private int count(String where, String[] args) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE
                + (where == null ? "" : " WHERE " + where), args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    @Override
    public synchronized int countByTimingPolicy(int policy) {
        return count("type = ? AND state = 0", new String[]{String.valueOf(policy)});
    }

    @Override
    public synchronized List<Pingback> queryPingbacks(int policy, int count) {
        return queryByTime(policy, count, System.currentTimeMillis());
    }

    @Override
    public synchronized int insertAll(List<Pingback> pingbacks) {
        int stored = 0;
        for (Pingback pingback : pingbacks) {
            if (insert(pingback) > 0) {
                stored++;
            }
        }
        return stored;
    }

    @Override
    public synchronized void deleteBefore(long createAt) {
        getWritableDatabase().delete(TABLE, "create_at < ?", new String[]{String.valueOf(createAt)});
    }

    @Override
    public synchronized void delete(Pingback pingback) {
        getWritableDatabase().delete(TABLE, "uuid = ?", new String[]{pingback.getUuidValue()});
    }

    @Override
    public synchronized List<Pingback> getReadyPingbacks(long currentTime) {
        return query("type = 0 AND state = 0 AND target_timestamp <= ?",
                new String[]{String.valueOf(currentTime)}, 0);
    }

    @Override
    public synchronized int countAll() {
        return count(null, null);
    }

    @Override
    public synchronized int size() {
        return countAll();
    }

    @Override
    public synchronized List<Pingback> queryByTime(int timingPolicy, int count, long endTimeMillis) {
        if (timingPolicy < 0) {
            return query("state = 0 AND target_timestamp <= ?",
                    new String[]{String.valueOf(endTimeMillis)}, count);
        }
        return query("type = ? AND state = 0 AND target_timestamp <= ?",
                new String[]{String.valueOf(timingPolicy), String.valueOf(endTimeMillis)}, count);
    }

    /** At start: the waiting pingbacks due by the time, and those left in sending by the last run. */
    @Override
    public synchronized List<Pingback> getOverdueLimited(long sendTargetTimeMillis, int limit) {
        return query("target_timestamp <= ? OR state = 1",
                new String[]{String.valueOf(sendTargetTimeMillis)}, limit);
    }

    @Override
    public synchronized int deleteAll(List<Pingback> pingbacks) {
        int deleted = 0;
        for (Pingback pingback : pingbacks) {
            deleted += getWritableDatabase().delete(TABLE, "uuid = ?", new String[]{pingback.getUuidValue()});
        }
        return deleted;
    }

    @Override
    public synchronized long insert(Pingback pingback) {
        byte[] object = PingbackSerializer.serialize(pingback);
        if (object == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("uuid", pingback.getUuidValue());
        values.put("type", pingback.getTimingPolicy());
        values.put("state", pingback.getState());
        values.put("target_timestamp", pingback.getSendTargetTimeMillis());
        values.put("create_at", pingback.getCreateAt());
        values.put("object", object);
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
