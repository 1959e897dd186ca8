package com.velreren.game.live.pingbackv2.db;

import androidx.room.RoomDatabase;

import app.pingback.PingbackDao;

/**
 * The store of pingback packages that could not be sent yet (table pingback), opened by
 * PingbackManager.init through Room; Room finds its implementation, PbDatabase_Impl, by name.
 */
public abstract class PbDatabase extends RoomDatabase {
    public abstract PingbackDao pingbackDao();
}
