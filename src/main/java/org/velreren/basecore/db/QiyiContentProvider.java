/*
 * Keeps one SQLite database behind a content provider, with its tables added at run time through a
 * static registry of delegates keyed by table name. register stores the delegate and, if the
 * helper already exists, creates the table at once; otherwise DbHelper.onCreate creates every
 * enabled registered table when the database file is first made. Each query, insert, update and
 * delete takes its table from the uri's last path segment and rejects names that are unregistered
 * or disabled. The registry and helper are static and guarded by the sTables lock, so every
 * provider instance in the process shares them.
 */
package org.velreren.basecore.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.iqiyi.video.download.database.TableOperator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's shared database behind a content provider. Each table is registered by name with a
 * TableDelegate that gives its schema; rows are reached through {@link #getTableUri(String)}.
 */
public class QiyiContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.velreren.game.live.qiyi.provider";
    static final String DB_NAME = "qyvideo.db";
    static final int DB_VERSION = 1;

    /**
     * A LinkedHashMap keeps registration order, so onCreate, onUpgrade and onOpen visit delegates
     * in the order they were registered. Registering a name again replaces its delegate but keeps
     * its first position. The map also serves as the lock for sDbHelper.
     */
    private static final Map<String, TableDelegate> sTables = new LinkedHashMap<>();
    /**
     * Made lazily by getDbHelper, at the latest in the provider's onCreate; null until then.
     */
    private static DbHelper sDbHelper;

    /** Gives the schema of one table and hears of the database's version changes. */
    public interface TableDelegate {
        boolean isEnabled();

        /** The SQL that creates the table (and its indexes); cv is free for the delegate's use. */
        String[] getInitSqls(ContentValues cv);

        /** SQL to run after the table was made, or null. */
        String getUpdateSql(ContentValues cv);

        void onVersionChange(SQLiteDatabase db, int oldVersion, int newVersion, DbHelper.Executor executor);

        void onOpen(SQLiteDatabase db, DbHelper.Executor executor);
    }

    /**
     * Adds a table to the database; when the database is open already, the table is created at
     * once.
     */
    public static void register(Context context, String table, TableDelegate delegate) {
        synchronized (sTables) {
            sTables.put(table, delegate);
            if (sDbHelper != null && delegate.isEnabled()) {
                // Opening the database here can call back into DbHelper.onCreate or onOpen, which
                // lock sTables again; Java monitors are reentrant, so the same thread goes on.
                SQLiteDatabase db = sDbHelper.getWritableDatabase();
                sDbHelper.createTable(db, delegate);
            }
        }
    }

    /**
     * Adds a table that makes and upgrades itself; an insert into it first updates the row that
     * the operator names for the values, if there is one.
     */
    public static void register(Context context, String table, TableOperator operator) {
        // Wrapping the operator in OperatorDelegate lets insert find it later through instanceof
        // and try an update before inserting.
        register(context, table, new OperatorDelegate(operator));
    }

    public static Uri getTableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    /**
     * For example, buildIndexSql("video", "url") gives "create index if not exists video_url_idx
     * on video(url);".
     */
    public static String buildIndexSql(String table, String column) {
        return "create index if not exists " + table + "_" + column + "_idx on " + table + "(" + column + ");";
    }

    static DbHelper getDbHelper(Context context) {
        synchronized (sTables) {
            if (sDbHelper == null) {
                sDbHelper = new DbHelper(context.getApplicationContext());
            }
            return sDbHelper;
        }
    }

    @Override
    public boolean onCreate() {
        getDbHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        // Only the last segment counts: the uri that insert returns, .../video/7, resolves to the
        // table name "7" and is rejected unless a table by that name is registered.
        String table = uri.getLastPathSegment();
        synchronized (sTables) {
            TableDelegate delegate = sTables.get(table);
            // A disabled table is treated the same as an unknown one. The check runs under the
            // lock, but the name is used after the lock is released.
            if (delegate == null || !delegate.isEnabled()) {
                throw new IllegalArgumentException("Unknown table: " + uri);
            }
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = getDbHelper(getContext()).getReadableDatabase()
                .query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the table uri, so the notifyChange calls in insert, update and delete
        // on the same uri reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No registry lookup is done here, so any uri gets a type; for .../video that is
        // vnd.android.cursor.dir/com.velreren.game.live.qiyi.provider.video.
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + uri.getLastPathSegment();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = getDbHelper(getContext()).getWritableDatabase();
        // Upsert: the operator's update is tried first, and a plain insert runs only when that
        // gives -1. db.insert also returns -1 when it fails.
        long id = updateExisting(db, table, values);
        if (id < 0) {
            id = db.insert(table, null, values);
        }
        // On a failed insert, null is returned and observers are not notified.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, id 7 gives .../video/7.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /** The id of the row that the table's operator had these values update, or -1. */
    private static long updateExisting(SQLiteDatabase db, String table, ContentValues values) {
        TableDelegate delegate;
        synchronized (sTables) {
            delegate = sTables.get(table);
        }
        // Tables registered with a TableDelegate always insert; only operator tables get the
        // update step.
        if (!(delegate instanceof OperatorDelegate)) {
            return -1;
        }
        TableOperator operator = ((OperatorDelegate) delegate).operator;
        String selection = operator.getSelectionForUpdate(values);
        // A null selection means the operator names no existing row for these values.
        if (selection == null) {
            return -1;
        }
        String[] args = operator.getSelectionArgsForUpdate(values);
        // Zero rows changed means no row matched, so the caller inserts instead.
        if (db.update(table, values, selection, args) <= 0) {
            return -1;
        }
        // The same selection is queried again for its rowid, limited to one row, so only one id
        // comes back even when the update changed several rows. try-with-resources closes the
        // cursor.
        try (Cursor cursor = db.query(table, new String[]{"rowid"}, selection, args, null, null, null, "1")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDbHelper(getContext()).getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Observers are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDbHelper(getContext()).getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Opens the database and hands it to each registered table's delegate. */
    public static class DbHelper extends SQLiteOpenHelper {

        /** Runs SQL on the database that a delegate is handed. */
        public interface Executor {
            void execSQL(SQLiteDatabase db, String sql);
        }

        /**
         * SQL that is null or empty is skipped, which lets getUpdateSql return null.
         */
        private final Executor mExecutor = new Executor() {
            @Override
            public void execSQL(SQLiteDatabase db, String sql) {
                if (sql != null && !sql.isEmpty()) {
                    db.execSQL(sql);
                }
            }
        };

        DbHelper(Context context) {
            // Raising DB_VERSION makes the platform call onUpgrade, which hands the change to each
            // enabled delegate.
            super(context, DB_NAME, null, DB_VERSION);
        }

        void createTable(SQLiteDatabase db, TableDelegate delegate) {
            // Operator tables create themselves through a DatabaseHelper that wraps mExecutor;
            // their getInitSqls and getUpdateSql are never consulted.
            if (delegate instanceof OperatorDelegate) {
                ((OperatorDelegate) delegate).operator.onCreate(db, new DatabaseHelper(mExecutor));
                return;
            }
            // One ContentValues is shared by getInitSqls and getUpdateSql of the same delegate, so
            // the first call can leave values for the second.
            ContentValues cv = new ContentValues();
            for (String sql : delegate.getInitSqls(cv)) {
                mExecutor.execSQL(db, sql);
            }
            mExecutor.execSQL(db, delegate.getUpdateSql(cv));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs inside getWritableDatabase or getReadableDatabase only when the database file
            // is new, so only tables registered by then are created here.
            synchronized (sTables) {
                for (TableDelegate delegate : sTables.values()) {
                    if (delegate.isEnabled()) {
                        createTable(db, delegate);
                    }
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            synchronized (sTables) {
                for (TableDelegate delegate : sTables.values()) {
                    if (delegate.isEnabled()) {
                        delegate.onVersionChange(db, oldVersion, newVersion, mExecutor);
                    }
                }
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            synchronized (sTables) {
                for (TableDelegate delegate : sTables.values()) {
                    if (delegate.isEnabled()) {
                        delegate.onOpen(db, mExecutor);
                    }
                }
            }
        }
    }

    /** A self-making table (TableOperator) as the provider's delegate. */
    private static class OperatorDelegate implements TableDelegate {
        final TableOperator operator;

        OperatorDelegate(TableOperator operator) {
            this.operator = operator;
        }

        @Override
        public boolean isEnabled() {
            // Operator tables are always enabled, so they can never be hidden from table().
            return true;
        }

        @Override
        public String[] getInitSqls(ContentValues cv) {
            return new String[0];
        }

        @Override
        public String getUpdateSql(ContentValues cv) {
            return null;
        }

        @Override
        public void onVersionChange(SQLiteDatabase db, int oldVersion, int newVersion, DbHelper.Executor executor) {
            operator.onUpgrade(db, oldVersion, newVersion, new DatabaseHelper(executor));
        }

        @Override
        public void onOpen(SQLiteDatabase db, DbHelper.Executor executor) {
        }
    }
}
