/*
 * Holds a single ImMessage CommonDaoUtils, built when the class loads.
 */
package com.velreren.game.live.database.entity;

public class DaoUtilsStore {
    private static volatile DaoUtilsStore instance = new DaoUtilsStore();
    private CommonDaoUtils<ImMessage> imMsgDaoUtils;

    private DaoUtilsStore() {
        // Runs during class initialisation, so DaoManager must already be able to return a session
        // the first time this class is touched.
        this.imMsgDaoUtils = new CommonDaoUtils<>(ImMessage.class, DaoManager.getInstance().getDaoSession().getImMessageDao());
    }

    public static DaoUtilsStore getInstance() {
        return instance;
    }

    public CommonDaoUtils<ImMessage> getImMsgDaoUtils() {
        return this.imMsgDaoUtils;
    }
}
