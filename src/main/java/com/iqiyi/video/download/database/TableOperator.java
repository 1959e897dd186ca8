package com.iqiyi.video.download.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.velreren.basecore.db.DatabaseHelper;

/**
 * A table of the app's database that makes and upgrades itself (QiyiContentProvider.register),
 * and tells the provider which row an insert of the same values replaces.
 */
public interface TableOperator {

    void onCreate(SQLiteDatabase db, DatabaseHelper helper);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, DatabaseHelper helper);

    /** The row that an insert of these values updates instead, or null to always insert. */
    String getSelectionForUpdate(ContentValues values);

    String[] getSelectionArgsForUpdate(ContentValues values);

    /** True for a table that closes the registration of tables. */
    boolean endRegister();
}
