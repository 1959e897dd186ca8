/*
 * Keeps rows in a SQLite file that a helper opens on first use. Each call maps the uri's last path
 * segment to a known table name and throws IllegalArgumentException for any other name. The static
 * count method goes through the content resolver to this provider's query.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Holds the pingbacks that wait to be sent, one table a store (content://AUTHORITY/table), in the
 * app's own database so that every process of the app shares them.
 */
public class PingbackContentProvider extends ContentProvider {
    /**
     * count and PingbackStorageBase build their uris from this authority.
     */
    public static final String AUTHORITY = "com.velreren.game.live.pingback.db";

    /**
     * These are the only table names a uri may name, and the helper's onCreate makes one table for
     * each entry in a new database file.
     */
    private static final String[] TABLES = {"pingback_storage"};

    private Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // SQLiteOpenHelper calls onUpgrade only when this version number rises above the
            // stored one.
            super(context, "pingback_storage.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                // Because uuid is UNIQUE, insert's CONFLICT_REPLACE swaps out the stored row that
                // has the same uuid.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " uuid TEXT UNIQUE, state INTEGER, type INTEGER, target_timestamp INTEGER,"
                        + " create_at INTEGER, object BLOB)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * getWritableDatabase opens or creates the file on its first call and returns the cached
     * database on later calls, so onCreate does no disk work.
     */
    private SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    /** The rows of the table that match the selection. */
    public static long count(Context context, String table, String selection, String[] selectionArgs) {
        // With COUNT(*) as the projection the cursor has one row and one column. For example,
        // selection "state=?" with args {"1"} returns the number of rows whose state is 1.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/" + table),
                new String[]{"COUNT(*)"}, selection, selectionArgs, null);
        // A null cursor from the resolver counts as zero rows.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        for (String known : TABLES) {
            if (known.equals(table)) {
                return known;
            }
        }
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An empty selection becomes null, so there is no WHERE clause and every row is returned.
        return database().query(table(uri), projection,
                selection == null || selection.isEmpty() ? null : selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    /** A row with the uuid (or _id) of a stored one replaces it. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database().insertWithOnConflict(table(uri), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, and this method then returns null.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(table(uri), values, selection, selectionArgs);
    }
}
