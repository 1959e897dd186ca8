/*
 * Opens, creating it on first use, a SQLite file with one text-keyed table, and passes queries,
 * inserts, updates, deletes and transaction calls straight through to it. init must run before any
 * other method, since they all use the handle it opens.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite file behind RecomContentProvider: one table, "recom", keyed by its first column.
 */
public class RecomDatabase {
    private static final String NAME = "recom.db";
    private static final int VERSION = 1;

    private final Context context;
    private SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public RecomDatabase(ContentProvider provider, Context context) {
        this.context = context;
    }

    public void init() {
        // SQLiteOpenHelper calls onCreate only when the file is new, so the table is made once; at
        // version 1, onUpgrade has no step to run.
        helper = new SQLiteOpenHelper(context, NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                String[] c = RecomColumns.COLUMNS;
                // Columns come from RecomColumns in order: the first is the TEXT primary key, then
                // a TEXT column and an INTEGER one.
                database.execSQL("CREATE TABLE IF NOT EXISTS recom (" + c[0] + " TEXT PRIMARY KEY, "
                        + c[1] + " TEXT, " + c[2] + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        // Opening writable here runs onCreate when needed, and every later call reuses this one
        // handle.
        db = helper.getWritableDatabase();
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the row, for example on a duplicate
        // key.
        return db.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table, values, selection, selectionArgs);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return db.delete(table, selection, selectionArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
