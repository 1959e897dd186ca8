/*
 * One eagerly built instance holds the two stores, the monitor and the alarm scheduler. The stores
 * start null and change only through their setters; volatile lets a store set on one thread be
 * seen by readers on others. The monitor and scheduler are final and are created once with the
 * instance.
 */
package org.velreren.android.pingback;

import core.PingbackMonitor;
import storage.PingbackStorage;

/**
 * The stores, monitor and alarm that the pingback delivery shares for the whole process.
 */
public final class PingbackStorageConfig {
    private static final PingbackStorageConfig INSTANCE = new PingbackStorageConfig();

    /**
     * This stays null until setSqliteStore is called, so getSqliteStore can return null.
     */
    private volatile PingbackStorage sqliteStore;
    private volatile PingbackStorage mmkvStore;
    private final PingbackMonitor monitor = new PingbackMonitor();
    private final PingbackAlarmScheduler alarmScheduler = new PingbackAlarmScheduler();

    public static PingbackStorageConfig getInstance() {
        return INSTANCE;
    }

    public PingbackStorage getSqliteStore() {
        return sqliteStore;
    }

    public void setSqliteStore(PingbackStorage store) {
        sqliteStore = store;
    }

    public PingbackStorage getMmkvStore() {
        return mmkvStore;
    }

    public void setMmkvStore(PingbackStorage store) {
        mmkvStore = store;
    }

    public PingbackMonitor getMonitor() {
        return monitor;
    }

    public PingbackAlarmScheduler getAlarmScheduler() {
        return alarmScheduler;
    }
}
