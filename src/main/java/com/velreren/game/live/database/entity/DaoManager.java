package com.velreren.game.live.database.entity;

import org.velreren.context.QyContext;

/**
 * Opens the app's database ("live_im.db", the IM messages) once, in the app's context.
 */
public class DaoManager {
    private static final DaoManager INSTANCE = new DaoManager();
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = DaoMaster.newDevSession(QyContext.getAppContext(), "live_im.db");
        }
        return daoSession;
    }
}
