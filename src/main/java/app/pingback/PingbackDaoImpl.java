/*
 * Implements PingbackDao over a RoomDatabase table named pingback whose params column holds
 * PingbackJson text. The constructor prepares three reusable statements: an insert-or-ignore, a
 * delete by id, and an update of pop_flag on every row. insert, markAllPopped and delete each
 * commit only if their statement finishes without throwing. getPending reads up to ten rows whose
 * pop_flag is 0 and rebuilds PbPackage objects from them.
 */
package app.pingback;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pingback4.PbPackage;

public final class PingbackDaoImpl implements PingbackDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<PbPackage> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PbPackage> deletionAdapter;
    private final SharedSQLiteStatement updateAdapter;

    public PingbackDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<PbPackage>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a package with no id yet is not
                // written with id 0; OR IGNORE skips a row that breaks a table constraint, such as
                // an existing id, instead of raising an error.
                return "INSERT OR IGNORE INTO `pingback` (`id`,`host`,`path`,`params`,`create_time`,"
                        + "`life_count`,`pop_flag`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PbPackage value) {
                // Indexes 1 to 7 follow the column order in the query, so reordering either side
                // breaks the mapping.
                statement.bindLong(1, value.id);
                if (value.host == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.host);
                }
                if (value.path == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.path);
                }
                // A null params list becomes the empty string, which getPending turns back into
                // null.
                String json = PingbackJson.toJson(value.params);
                if (json == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, json);
                }
                statement.bindLong(5, value.createTime);
                statement.bindLong(6, value.life);
                statement.bindLong(7, value.stored);
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<PbPackage>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `pingback` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PbPackage value) {
                statement.bindLong(1, value.id);
            }
        };
        updateAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE pingback SET pop_flag = 0";
            }
        };
    }

    @Override
    public void insert(PbPackage pkg) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        try {
            insertionAdapter.insert(pkg);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PbPackage> getPending() {
        // LIMIT 10 caps each call at ten rows; a row keeps matching until its pop_flag changes or
        // it is deleted, so calling again without deleting can return the same rows.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM pingback WHERE pop_flag = 0 LIMIT 10", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Each lookup throws if the column is missing, so a schema change fails here instead
            // of reading the wrong columns.
            int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
            int pathColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int paramsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "params");
            int createTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int lifeCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "life_count");
            int popFlagColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pop_flag");
            List<PbPackage> result = new ArrayList<PbPackage>(cursor.getCount());
            while (cursor.moveToNext()) {
                PbPackage item = new PbPackage();
                item.id = cursor.getLong(idColumnIndex);
                item.host = cursor.getString(hostColumnIndex);
                item.path = cursor.getString(pathColumnIndex);
                String json = cursor.getString(paramsColumnIndex);
                item.params = PingbackJson.fromJson(json);
                item.createTime = cursor.getLong(createTimeColumnIndex);
                item.life = cursor.getInt(lifeCountColumnIndex);
                item.stored = cursor.getInt(popFlagColumnIndex);
                result.add(item);
            }

            return result;
        } finally {
            // The cursor is closed and the query released back to Room's pool even if a read
            // throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void markAllPopped() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = updateAdapter.acquire();
        database.beginTransaction();
        try {
            // With no WHERE clause every row gets pop_flag 0, the value getPending selects, so all
            // rows become pending again.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Releasing after endTransaction returns the shared statement whether or not the
            // update succeeded.
            updateAdapter.release(stmt);
        }
    }

    @Override
    public void delete(List<PbPackage> received) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the delete once per package, matching on id only; an id with no
            // row deletes nothing, and an empty list commits an empty transaction.
            deletionAdapter.handleMultiple(received);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
