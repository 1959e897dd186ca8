package org.velreren.android.pingback;

import java.util.List;

import config.PingbackConfig;
import log.android.LogFacade;
import schedule.PingbackScheduler;

/**
 * The alarm of the delivery: at the time it is set to, PingbackManager2 sends the delayed
 * pingbacks that are due; the sweeps of the stores come back every sweep interval.
 */
public final class PingbackAlarmScheduler {
    private long alarmAt = Long.MAX_VALUE;

    /** Wakes the delivery at the given time, unless an earlier alarm is already set. */
    public synchronized void setAlarmAt(long timeMillis) {
        long now = System.currentTimeMillis();
        if (timeMillis >= alarmAt && alarmAt > now) {
            return;
        }
        alarmAt = timeMillis;
        final long from = timeMillis;
        PingbackScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (PingbackAlarmScheduler.this) {
                    if (alarmAt == from) {
                        alarmAt = Long.MAX_VALUE;
                    }
                }
                PingbackManager2 manager = PingbackManager2.peekInstance();
                if (manager != null) {
                    manager.handleScheduledDelivery(from);
                }
            }
        }, Math.max(0, timeMillis - now));
    }

    /** Wakes the delivery one sweep interval after the given time. */
    public void setAlarm(long fromMillis) {
        setAlarmAt(fromMillis + PingbackConfig.getSweepIntervalMillis());
    }

    /** The next sweep of the SQLite store. */
    public void scheduleNext() {
        setAlarm(System.currentTimeMillis());
    }

    /** The next sweep of the MMKV store. */
    public void scheduleNextMmkv() {
        setAlarm(System.currentTimeMillis());
    }

    public void recordSent(List<Pingback> pingbacks) {
        LogFacade.verbose("PingbackManager.Alarm", "Sent ", pingbacks.size(), " at ", System.currentTimeMillis());
    }
}
