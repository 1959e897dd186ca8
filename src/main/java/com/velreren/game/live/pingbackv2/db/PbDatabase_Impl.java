/*
 * Builds Room's open helper for the single pingback table at schema version 1. The table is
 * created on first open and dropped when Room discards the schema, and the open database is
 * recorded for invalidation tracking. Schema validation always passes. The DAO is created on first
 * use and then reused.
 */
package com.velreren.game.live.pingbackv2.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.pingback.PingbackDao;
import app.pingback.PingbackDaoImpl;

/**
 * Room's implementation of PbDatabase (what Room's compiler would generate): the pingback table
 * with the columns that PingbackDaoImpl reads and writes.
 */
public final class PbDatabase_Impl extends PbDatabase {
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `pingback` ("
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host` TEXT, `path` TEXT, `params` TEXT, "
            + "`create_time` INTEGER NOT NULL, `life_count` INTEGER NOT NULL, `pop_flag` INTEGER NOT NULL)";
    /**
     * Passed as both the identity hash and the legacy hash; Room compares it with the hash stored
     * in the database file.
     */
    private static final String IDENTITY_HASH = "pingback_v2_1";

    private volatile PingbackDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room checks this version against the file's version to decide between creating, opening
        // and migrating.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `pingback`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // The database must be stored and the invalidation tracker started before Room
                // serves queries; the tracker watches the table named in
                // createInvalidationTracker.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "pingback");
    }

    @Override
    public void clearAllTables() {
        // Room requires this call off the main thread. The delete runs inside a transaction, so
        // the table is emptied entirely or not at all.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `pingback`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public PingbackDao pingbackDao() {
        // Double-checked locking on the volatile field: the first caller builds the DAO under the
        // lock, and later callers read it without locking.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new PingbackDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
