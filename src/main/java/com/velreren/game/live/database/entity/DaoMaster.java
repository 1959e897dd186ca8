/*
 * Sets up the greenDAO schema for a single table, IM_MESSAGE, at schema version 1, and hands out
 * sessions over an opened database. The open helpers create the table when the database file is
 * new. The development helper handles any version change by dropping the table and creating it
 * again, so stored rows are lost. newDevSession ties these together: it opens a writable database
 * through the development helper, wraps it in a master, and starts a session with a per-session
 * identity scope.
 */
package com.velreren.game.live.database.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * The flag adds IF NOT EXISTS, so true tolerates an existing table, while false makes the
     * statement fail on one.
     */
    public static void createAllTables(Database db, boolean z) {
        ImMessageDao.createTable(db, z);
    }

    public static void dropAllTables(Database db, boolean z) {
        ImMessageDao.dropTable(db, z);
    }

    public static DaoSession newDevSession(Context context, String name) {
        return new DaoMaster(new DevOpenHelper(context, name).getWritableDb()).newSession();
    }

    public DaoMaster(SQLiteDatabase database) {
        this(new StandardDatabase(database));
    }

    public DaoMaster(Database db) {
        super(db, 1);
        // Registration puts ImMessageDao's config into daoConfigMap, which DaoSession later looks
        // up by class.
        registerDaoClass(ImMessageDao.class);
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession newSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            DaoMaster.createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // True adds IF EXISTS, so the drop does not fail when the table is absent; onCreate
            // then rebuilds it empty.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
