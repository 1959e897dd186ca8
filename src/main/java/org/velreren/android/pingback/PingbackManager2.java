/*
 * Process-wide delivery engine that keeps unsent pingbacks in a SQLite store and an MMKV store and
 * hands batches to PingbackScheduler. Each trigger goes through queryAndSend. queryPingbacks picks
 * what to load or batch, prepareForSend or prepareMmkvForSend stores guaranteed pingbacks as in
 * flight, and the batch goes out with sendListener; an empty result falls to handleTrigger.
 * Results come back to onSendSuccess, which deletes delivered rows and may start sweeps.
 * onSendFailed drops old or unretryable pingbacks and re-stores and resends retries. At each step
 * PingbackFilter.isPathInFilterList chooses the store.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import config.PingbackConfig;
import core.PingbackListener;
import core.PingbackMonitor;
import device.info.PingbackFilter;
import log.android.LogFacade;
import pingback.store.NativeLibLoader;
import pingback.store.PingbackDbStore;
import schedule.PingbackScheduler;
import pingback2.PingbackTask;
import sender.SendCallback;
import storage.PingbackStorage;
import org.velreren.android.pingback.internal.db.PingbackSQLiteDataSource;
import throttle.PingbackThrottle;

public final class PingbackManager2 {

    /**
     * Volatile so that the double-checked locking in getInstance shows other threads only a fully
     * built instance.
     */
    private static volatile PingbackManager2 sInstance;
    private PingbackMonitor monitor;
    private PingbackAlarmScheduler alarmScheduler;
    private PingbackStorage sqliteStore;
    private PingbackStorage mmkvStore;
    private HashSet<PingbackListener> listeners;
    /**
     * Wall-clock times of the last sweep for each store; starting at 0 makes the first sweepIfDue
     * call due for both stores.
     */
    private long lastDbSweepTime = 0;
    private long lastMmkvSweepTime = 0;
    private boolean cleanupScheduled = false;
    private PingbackStorageConfig pingbackConfig;

    /**
     * One callback serves every batch sent through it and forwards results to onSendSuccess or
     * onSendFailed, which delete, retry or drop stored rows.
     */
    private SendCallback sendListener = new SendCallback() {
        @Override
        public void onSuccess(List<Pingback> pingbacks) {
            PingbackManager2.this.onSendSuccess(pingbacks);
        }

        @Override
        public void onFailure(List<Pingback> pingbacks, Exception exception) {
            PingbackManager2.this.onSendFailed(pingbacks, exception);
        }
    };


    private PingbackManager2(Context context) {
        // Stores are shared through PingbackStorageConfig. A store already there is reused;
        // otherwise one is created, registered with PingbackScheduler and saved back, so a later
        // construction reuses it.
        pingbackConfig = PingbackStorageConfig.getInstance();
        sqliteStore = pingbackConfig.getSqliteStore();
        if (sqliteStore == null) {
            sqliteStore = new PingbackSQLiteDataSource(context);
            PingbackScheduler.registerSqlite(sqliteStore);
            pingbackConfig.setSqliteStore(sqliteStore);
        }
        mmkvStore = pingbackConfig.getMmkvStore();
        if (mmkvStore == null) {
            // The native MMKV library is loaded before the PingbackDbStore is created here.
            NativeLibLoader.loadMmkv(context);
            mmkvStore = new PingbackDbStore();
            PingbackScheduler.registerMmkv(mmkvStore);
            pingbackConfig.setMmkvStore(mmkvStore);
        }
        // Both are taken from the shared config as they are; this class never creates them.
        monitor = pingbackConfig.getMonitor();
        alarmScheduler = pingbackConfig.getAlarmScheduler();
        listeners = new HashSet<>();
    }

    /**
     * Double-checked locking: only the call that creates the instance uses its context, and later
     * calls ignore their argument.
     */
    public static PingbackManager2 getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PingbackManager2.class) {
                if (sInstance == null) {
                    sInstance = new PingbackManager2(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance has run once; it never creates the instance.
     */
    public static PingbackManager2 peekInstance() {
        return sInstance;
    }

    PingbackStorageConfig getConfig() {
        return pingbackConfig;
    }

    /**
     * Returns the live set, so listeners a caller adds go straight into it.
     */
    public HashSet<PingbackListener> getListeners() {
        return listeners;
    }

    void onStartup() {
        // Startup queues two separate tasks: trigger 1 re-delivers overdue SQLite rows and trigger
        // 7 re-delivers overdue MMKV rows.
        queryAndSend(1, null, System.currentTimeMillis());
        queryAndSend(7, null, System.currentTimeMillis());
    }

    void scheduleAlarm() {
        alarmScheduler.scheduleNext();
    }

    void sendPingbacks(List<Pingback> pingbacks) {
        // Sends the list directly, without queryPingbacks, so nothing is inserted or marked in
        // flight first; results still reach onSendSuccess or onSendFailed.
        PingbackScheduler.send(pingbacks, sendListener);
    }

    public void handleScheduledDelivery(final long from) {
        // A from value of 0 or less means now; e.g. handleScheduledDelivery(0) uses the current
        // time for both the query and any alarm reset.
        final long start = from <= 0 ? System.currentTimeMillis() : from;
        // Two sweeps are posted, one per store. Each sends the rows counted under timing policy 0
        // if there are any; otherwise it resets the alarm from start so the check repeats later.
        PingbackScheduler.postSweep(new Runnable() {
            @Override
            public void run() {
                // The null check covers a store that was never set. Trigger 0 then loads SQLite
                // rows that are ready within a minute of start.
                if (null != sqliteStore && sqliteStore.countByTimingPolicy(0) > 0) {
                    PingbackManager2.this.queryAndSend(0, null, start);
                    LogFacade.verbose("PingbackManager.", "handlePingbackScheduled, has task, from ", start);
                } else {
                    if (alarmScheduler != null) {
                        alarmScheduler.setAlarm(start);
                    }
                    LogFacade.verbose("PingbackManager.", "reset alarm handlePingbackScheduled, not fit duration from ", start);
                }
            }
        });
        PingbackScheduler.postSweep(new Runnable() {
            @Override
            public void run() {
                if (null != mmkvStore && mmkvStore.countByTimingPolicy(0) > 0) {
                    PingbackManager2.this.queryAndSend(6, null, start);
                    LogFacade.verbose("PingbackManager.", "handlePingbackScheduled, has task, from ", start);
                } else {
                    if (alarmScheduler != null) {
                        alarmScheduler.setAlarm(start);
                    }
                    LogFacade.verbose("PingbackManager.", "reset alarm handlePingbackScheduled, not fit duration from ", start);
                }
            }
        });
    }


    /**
     * Each store keeps its own timer and is swept only when the configured interval has passed
     * since its last sweep. Example: interval 600000 ms and last sweep at t=1000; a call at
     * t=500000 skips, and a call at t=601000 sweeps and records 601000.
     */
    void sweepIfDue() {
        if (System.currentTimeMillis() - lastDbSweepTime >= PingbackConfig.getSweepIntervalMillis()) {
            // The time is recorded before the sweep is scheduled, so a sweep that finds nothing
            // still restarts the interval.
            lastDbSweepTime = System.currentTimeMillis();
            scheduleSqliteSweep(sqliteStore);
        }
        if (System.currentTimeMillis() - lastMmkvSweepTime >= PingbackConfig.getSweepIntervalMillis()) {
            lastMmkvSweepTime = System.currentTimeMillis();
            scheduleMmkvSweep(mmkvStore);
        }
    }

    private void scheduleSqliteSweep(final PingbackStorage storage) {
        // The count is checked before posting and again inside the task, since rows may be sent or
        // deleted in between.
        if (null != storage && storage.countAll() > 0) {
            LogFacade.debug("PingbackManager.", "Perform a DB sweeping delivery.");
            PingbackScheduler.postSweep(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (null != storage && storage.countAll() > 0) {
                                                    queryAndSend(4, null, System.currentTimeMillis());
                                                } else {
                                                    LogFacade.debug("PingbackManager.", "Sqlite常规清理:无需清理");
                                                }
                                                // The next SQLite alarm is scheduled whether or not
                                                // anything was sent, so the periodic sweep keeps
                                                // running.
                                                alarmScheduler.scheduleNext();
                                            }
                                        }
            );
        } else {
            LogFacade.debug("PingbackManager.", "Sqlite常规清理:无需清理");
            LogFacade.debug("PingbackManager.", "scheduleDbSweepingDelivery - Next");
            alarmScheduler.scheduleNext();
        }
    }

    private void scheduleMmkvSweep(final PingbackStorage storage) {
        if (null != storage && storage.countAll() > 0) {
            LogFacade.debug("PingbackManager.", "Perform a DB sweeping delivery.");
            PingbackScheduler.postSweep(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (null != storage && storage.countAll() > 0) {
                                                    queryAndSend(5, null, System.currentTimeMillis());
                                                } else {
                                                    LogFacade.debug("PingbackManager.", "MMKV常规清理:无需清理");
                                                }
                                                // MMKV follows its own alarm chain through
                                                // scheduleNextMmkv, apart from the SQLite chain.
                                                alarmScheduler.scheduleNextMmkv();
                                            }
                                        }
            );
        } else {
            LogFacade.debug("PingbackManager.", "MMKV常规清理:无需清理");
            LogFacade.debug("PingbackManager.", "scheduleDbSweepingDelivery - Next");
            alarmScheduler.scheduleNextMmkv();
        }
    }

    /**
     * Work runs on the scheduler's queue, not on the caller's thread. now is passed in by the
     * caller, so the query uses the time of the request rather than the time it runs.
     */
    void queryAndSend(final int trigger, final Pingback from, final long now) {
        PingbackTask task = new PingbackTask(from) {
            @Override
            public void run() {
                // The monitor hears every trigger before the query, including triggers that end up
                // sending nothing.
                monitor.onTrigger(from, trigger);

                List<Pingback> ret = queryPingbacks(trigger, from, now);
                if (LogFacade.isDebugFlagSet()) {
                    LogFacade.verbose("PingbackManager.", "Pingbacks ready to send: ", ret.size(), " ", ret);
                }
                // A non-empty result is sent and handleTrigger is skipped. So a new pingback that
                // joined a batch is sent now, while one that did not join is stored by
                // handleTrigger instead.
                if (!ret.isEmpty()) {
                    PingbackScheduler.send(ret, sendListener);
                    return;
                }
                handleTrigger(trigger, from, now);
            }

        };
        // Only a non-null, high-priority pingback gets priority; startup, sweep and delay triggers
        // pass null and queue normally.
        PingbackScheduler.enqueue(task,
                from != null && from.isHighPriority());
    }

    // Called when a trigger found nothing to send.
    private void handleTrigger(int trigger, Pingback from, long now) {
        // Only triggers 3, 0 and 6 do work here; the others just log.
        switch (trigger) {
            case 1:
                LogFacade.verbose("PingbackManager.", "CLIENT_START or CLEARANCE query nothing by time:", now);
                break;
            case 3:
                // Trigger 3 lands here when the new pingback was not batched, e.g. an empty url,
                // too few policy-0 rows waiting, an unknown policy, or a block. It is stored for
                // later delivery instead.
                if (from != null) {
                    int policy = from.getTimingPolicy();
                    // Policy-0 pingbacks get their target send time before the insert, so the
                    // stored row and the alarm below use the same time.
                    if (policy == 0) {
                        from.updateSendTargetTime();
                    }
                    long pingbackId;
                    // Filtered paths go to the MMKV store and all others to SQLite; deletes after
                    // sending use the same split.
                    if(PingbackFilter.isPathInFilterList(from)) {
                        if(null == mmkvStore) {
                          mmkvStore = new PingbackDbStore();
                        }
                        pingbackId = mmkvStore.insert(from);
                    } else {
                        pingbackId = sqliteStore.insert(from);
                    }

                    // Could not be stored, send it right away.
                    if (pingbackId <= 0) {
                        from.setDelayTimeMillis(0);
                        PingbackScheduler.send(Collections.singletonList(from), sendListener);
                    } else {
                        // Once stored, the object is recycled for policies 0 and 2, and policy 0
                        // also sets an alarm at its target time; other policies keep the object.
                        if (policy == 0) {
                            if (alarmScheduler != null) {
                                alarmScheduler.setAlarmAt(from.getSendTargetTimeMillis());
                            }
                            from.recycle();
                        } else if (policy == 2) {
                            from.recycle();
                        }
                    }
                }
                break;
            case 4:
            case 5:
            case 7:
                LogFacade.verbose("PingbackManager.", "CLIENT_START or CLEARANCE query nothing by time:", now);
                break;
            case 0:
            case 6:
                LogFacade.verbose("PingbackManager.", "DELAY_TIME_UP query nothing by time: ", now,
                        " and resetAlarm");
                if (alarmScheduler != null) {
                    // Nothing was ready, so the alarm is reset from now to look again later.
                    alarmScheduler.setAlarm(now);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns the pingbacks to send for a trigger and never returns null, only an empty list when
     * nothing applies. MMKV cases return early through prepareMmkvForSend; SQLite cases fall
     * through to prepareForSend at the end.
     */
    private List<Pingback> queryPingbacks(int trigger, Pingback from, long now) {
        List<Pingback> res = null;
        switch (trigger) {

            // MMKV sweep after a successful delivery.
            case 5: {

                // The MMKV store is created here if missing, so the calls below have a store to
                // use.
                if(null == mmkvStore) {
                  mmkvStore = new PingbackDbStore();
                }
                // At most getBatchLimit() rows are fetched in one sweep; the rest wait for a later
                // sweep.
                List<Pingback> pendingList = mmkvStore.queryByTime(-1,PingbackConfig.getBatchLimit(), now);
                if (LogFacade.isEnabled()) {
                    LogFacade.debug("PingbackManager.", "MMKV常规清理（success之后）");
                    if (null == pendingList || pendingList.isEmpty()) {
                        LogFacade.debug("PingbackManager.", "MMKV常规清理:没有要投递的pingback");
                    } else {
                        LogFacade.debug("PingbackManager.", "MMKV常规清理:投递的Pingback数：" + pendingList.size());
                    }
                }
                if (pendingList != null) {
                  return prepareMmkvForSend(pendingList);
                }
                return Collections.emptyList();
            }

            // Sqlite sweep after a successful delivery.
            case 4: {

                // Unlike the MMKV case, a null result here stays null and turns into an empty list
                // at the end.
                List<Pingback> pendingList = sqliteStore.queryByTime(-1,PingbackConfig.getBatchLimit(), now);
                if (LogFacade.isEnabled()) {
                    LogFacade.debug("PingbackManager.", "Sqlite常规清理（success之后）");
                    if (null == pendingList || pendingList.isEmpty()) {
                        LogFacade.debug("PingbackManager.", "Sqlite常规清理:没有要投递的pingback");
                    } else {
                        LogFacade.debug("PingbackManager.", "Sqlite常规清理:投递的Pingback数：" + pendingList.size());
                    }
                }
                res = pendingList;
                break;
            }

            // Startup re-delivery from Sqlite.
            case 1: {
                LogFacade.debug("PingbackManager.", "启动补投开始:Sqlite");
                // The whole stock count, not the batch size, goes to the throttle, and only when
                // the store is non-empty.
                int totalCount = sqliteStore.size();
                if (totalCount > 0) {
                    PingbackThrottle.getInstance().apply(totalCount);
                }
                // At startup only overdue rows are sent, capped at the batch limit.
                List<Pingback> pendingList = sqliteStore.getOverdueLimited(System.currentTimeMillis(), PingbackConfig.getBatchLimit());
                LogFacade.debug("PingbackManager.", "启动补投：Sqlite库存总数为：" + totalCount);
                if (LogFacade.isEnabled()) {
                    if (null == pendingList || pendingList.isEmpty()) {
                        LogFacade.debug("PingbackManager.", "启动补投：sqlite此次无投递");
                    } else {
                        LogFacade.debug("PingbackManager.", "启动补投：sqlite此次投递数为：" + pendingList.size());
                    }
                }
                res = pendingList;
                break;
            }

            // Startup re-delivery from MMKV.
            case 7: {
                LogFacade.debug("PingbackManager.", "启动补投开始:MMKV");
                if(null == mmkvStore) {
                  mmkvStore = new PingbackDbStore();
                }
                int totalCount = mmkvStore.size();
                if (totalCount > 0) {
                    PingbackThrottle.getInstance().apply(totalCount);
                }
                LogFacade.debug("PingbackManager.", "启动补投：mmkv库存总数为：" + totalCount);
                List<Pingback> pendingList = mmkvStore.getOverdueLimited(System.currentTimeMillis(), PingbackConfig.getBatchLimit());
                if (null == pendingList || pendingList.isEmpty()) {
                    LogFacade.debug("PingbackManager.", "启动补投：mmkv此次无投递");
                } else {
                    LogFacade.debug("PingbackManager.", "启动补投：mmkv此次投递数为" + pendingList.size());
                }
                if (pendingList != null) {
                    return prepareMmkvForSend(pendingList);
                }
                return Collections.emptyList();
            }

            // Sqlite pingbacks whose delay time is up.
            case 0: {
                // The window reaches 60 seconds past start, so rows due within the next minute
                // join this batch; e.g. start=1000000 fetches rows ready by 1060000.
                long start = now <= 0 ? System.currentTimeMillis() : now;
                res = sqliteStore.getReadyPingbacks(start + 60 * 1000);
                break;
            }

            // MMKV pingbacks whose delay time is up.
            case 6: {
                if (now <= 0) {
                    now = System.currentTimeMillis();
                }
                if(null == mmkvStore) {
                  mmkvStore = new PingbackDbStore();
                }
                // Same one-minute window as trigger 0, applied to the MMKV store after now is
                // defaulted.
                List<Pingback> pendingList = mmkvStore.getReadyPingbacks(now + 60 * 1000);
                if (pendingList != null) {
                    return prepareMmkvForSend(pendingList);
                }
                return Collections.emptyList();
            }

            // New pingback: send it together with a batch once enough are waiting.
            case 3: {

                // A null or empty-url pingback is not batched. res stays null, so the result is
                // empty and handleTrigger runs, storing the pingback if it is non-null.
                if (from == null || TextUtils.isEmpty(from.getUrl())) {
                    LogFacade.debug("PingbackManager.", "Pingback with empty url: ", from);
                    break;
                }

                int limit;
                boolean should = true;
                int timingPolicy = from.getTimingPolicy();
                switch (timingPolicy) {
                    case 0: {
                        // The limit is one below the batch size because the new pingback joins the
                        // batch. E.g. batch limit 20 with 19 or more waiting: 19 rows are fetched
                        // and the new one makes 20.
                        limit = PingbackConfig.getBatchLimit() - 1;
                        if (PingbackFilter.isPathInFilterList(from)) {
                            if(null == mmkvStore) {
                              mmkvStore = new PingbackDbStore();
                            }
                            if (mmkvStore.countByTimingPolicy(timingPolicy) >= limit) {
                                // Only rows due by the new pingback's own send time, its delay
                                // plus now, are taken, so they travel with it.
                                res = mmkvStore.queryByTime(0, limit, from.getDelayTimeMillis()
                                        + System.currentTimeMillis());
                            } else {
                                should = false;
                            }
                        } else {
                            if (sqliteStore.countByTimingPolicy(timingPolicy) >= limit) {
                                res = sqliteStore.queryByTime(0, limit, from.getDelayTimeMillis()
                                        + System.currentTimeMillis());
                            } else {
                                should = false;
                            }
                        }

                        break;
                    }
                    case 1: {
                        // Policy 1 always batches, since rows are fetched without a count check
                        // and should stays true; the new pingback is sent even if no stored rows
                        // join it.
                        limit = PingbackConfig.getRetryLimit() - 1;
                        if (PingbackFilter.isPathInFilterList(from)) {
                            PingbackStorage mDB = mmkvStore;
                            if (mDB != null) {
                                res = mDB.queryByTime(1, limit, System.currentTimeMillis());
                            }
                        } else {
                            res = sqliteStore.queryByTime(1, limit, System.currentTimeMillis());
                        }
                        break;
                    }
                    case 2: {
                        // Policy 2 also uses the retry limit, but batches only once enough rows
                        // wait; e.g. retry limit 5 needs at least 4 stored rows.
                        limit = PingbackConfig.getRetryLimit() - 1;
                        if (PingbackFilter.isPathInFilterList(from)) {
                            if (mmkvStore.countByTimingPolicy(timingPolicy) >= limit) {
                                res = mmkvStore.queryPingbacks(timingPolicy, limit);
                            } else {
                                should = false;
                            }
                        } else {
                            if (sqliteStore.countByTimingPolicy(timingPolicy) >= limit) {
                                res = sqliteStore.queryPingbacks(timingPolicy, limit);
                            } else {
                                should = false;
                            }
                        }
                        break;
                    }
                    default:
                        // Other policies are never batched here; handleTrigger stores them without
                        // an alarm or recycle.
                        should = false;
                }

                if (should) {
                    // res is null for policy 1 when the MMKV store is missing, so a fresh list is
                    // made and the new pingback is still sent.
                    if (res == null) {
                        res = new LinkedList<>();
                    }
                    res.add(from);
                }
                try {
                    if (null != res && !res.isEmpty()) {
                        // Iterating a copy lets blocked pingbacks be removed from res without a
                        // ConcurrentModificationException.
                        ArrayList<Pingback> resClone = new ArrayList<Pingback>(res);
                        for (Pingback pingback : resClone) {
                            if (PingbackBlocker.isBlocked(pingback)) {
                                res.remove(pingback);
                            }
                        }
                    }
                } catch (Throwable thr) {
                    // Errors from the block checks are printed and ignored, and res keeps whatever
                    // removals were made before the error.
                    thr.printStackTrace();
                }
            }

            break;

            default:
                break;
        }
        if (res != null) {
            return prepareForSend(res);
        }
        return Collections.emptyList();
    }

    /**
     * Guaranteed pingbacks are set to state 1 and written to their store before the batch goes
     * out. One already in state 1 is being sent again, so its retry count goes up first.
     * Non-guaranteed pingbacks loaded from storage are deleted from SQLite before sending.
     */
    private List<Pingback> prepareForSend(List<Pingback> pingbacks) {

        List<Pingback> canNotDelete = new ArrayList<>();
        List<Pingback> canNotSend = new ArrayList<>();

        for (Pingback pingback : pingbacks) {
            if (pingback.isGuarantee()) {
                if (pingback.getState() == 1) {
                    pingback.updateRetryTimes();
                }
                pingback.setState(1);
                long id = 0;
                if(PingbackFilter.isPathInFilterList(pingback)) {
                    if(null == mmkvStore) {
                     mmkvStore = new PingbackDbStore();
                    }
                    id = mmkvStore.insert(pingback);
                } else {
                    id = sqliteStore.insert(pingback);
                }
                // A failed insert removes a stored pingback from this batch, while a new pingback
                // with a failed insert is still sent, just without an id.
                if (id <= 0) {
                    if (pingback.isFromDb()) {
                        canNotSend.add(pingback);
                    }
                } else if (!pingback.isFromDb()) {
                    pingback.setId(id);
                }
            } else if (pingback.isFromDb()) {
                // Non-guaranteed pingbacks loaded from storage are removed from it.
                canNotDelete.add(pingback);
            }
        }
        // If fewer rows are deleted than requested, all of these non-guaranteed pingbacks stay out
        // of the batch; e.g. 3 requested and 2 deleted keeps all 3 out of this send.
        if (!canNotDelete.isEmpty() && sqliteStore.deleteAll(canNotDelete) != canNotDelete.size()) {
            pingbacks.removeAll(canNotDelete);
        }
        if (!canNotSend.isEmpty()) {
            pingbacks.removeAll(canNotSend);
        }
        return pingbacks;
    }

    /**
     * Same steps as prepareForSend, but each pingback is inserted into and deleted from the MMKV
     * store regardless of its path.
     */
    private List<Pingback> prepareMmkvForSend(List<Pingback> pingbacks) {

        List<Pingback> canNotDelete = new ArrayList<>();
        List<Pingback> canNotSend = new ArrayList<>();

        for (Pingback pingback : pingbacks) {
            if (pingback.isGuarantee()) {
                if (pingback.getState() == 1) {
                    pingback.updateRetryTimes();
                }
                pingback.setState(1);
                long id = 0;
                if(null == mmkvStore) {
                  mmkvStore = new PingbackDbStore();
                }
                id = mmkvStore.insert(pingback);
                if (id <= 0) {
                    if (pingback.isFromDb()) {
                        canNotSend.add(pingback);
                    }
                } else if (!pingback.isFromDb()) {
                    pingback.setId(id);
                }
            } else if (pingback.isFromDb()) {
                // Non-guaranteed pingbacks loaded from storage are removed from it.
                canNotDelete.add(pingback);
            }
        }
        if (!canNotDelete.isEmpty() && mmkvStore.deleteAll(canNotDelete) != canNotDelete.size()) {
            pingbacks.removeAll(canNotDelete);
        }
        if (!canNotSend.isEmpty()) {
            pingbacks.removeAll(canNotSend);
        }
        return pingbacks;
    }

    private void onSendSuccess(List<Pingback> pingbacks) {
        // The monitor hears every result, even an empty one, before the early return.
        monitor.onBatchSuccess(pingbacks);
        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }
        if (null != alarmScheduler) {
            this.alarmScheduler.recordSent(pingbacks);
        }
        LogFacade.verbose("PingbackManager.", "===== Success: ", pingbacks.size(), " pingbacks sent.");
        // Only guaranteed pingbacks have stored rows to delete, but every pingback in the batch is
        // recycled afterwards.
        for (Pingback pingback : pingbacks) {
            if (pingback.isGuarantee()) {
                if(PingbackFilter.isPathInFilterList(pingback)) {
                    if(null == mmkvStore) {
                      mmkvStore = new PingbackDbStore();
                    }
                    mmkvStore.delete(pingback);
                }else {
                    sqliteStore.delete(pingback);
                }
            }
            pingback.recycle();
        }

        // After a success the one-time expiry cleanup is posted, and each store is swept if its
        // interval has passed.
        deleteExpiredPingbacks();
        sweepIfDue();
    }

    private void onSendFailed(List<Pingback> pingbacks, Exception exception) {
        monitor.onBatchFailed(pingbacks);
        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        List<Pingback> needRetry = new ArrayList<>();
        long nextSendTime = 0;
        long nextRetryTime = 0;
        long now = System.currentTimeMillis();
        // A pingback created before now minus the max age is dropped. E.g. max age 7 days: one
        // created 8 days ago is deleted from its store and reported dropped. A createAt of 0 or
        // less is never treated as old.
        long maxAgeMillis = PingbackConfig.getMaxAgeMillis();
        long dynamicMaxAgeMillis = now - maxAgeMillis;
        for (Pingback pingback : pingbacks) {
            long pid = pingback.getCreateAt();
            if (pid > 0 && pid < dynamicMaxAgeMillis) {
                if (LogFacade.isDebugFlagSet()) {
                    LogFacade.verbose("PingbackManager.", "This Pingback is old enough, dropping.", pingback);
                }
                if (pingback.isGuarantee()) {
                    if(PingbackFilter.isPathInFilterList(pingback)) {
                        if(null == mmkvStore) {
                         mmkvStore = new PingbackDbStore();
                        }
                        mmkvStore.delete(pingback);
                    }else {
                        sqliteStore.delete(pingback);
                    }
                }
                monitor.onDropped(pingback, 5000);
                continue;
            }

            // The latest original target time among pingbacks that are kept feeds one setAlarm
            // call after the loop.
            if (pingback.getSendTargetTimeMillis() > nextSendTime) {
                nextSendTime = pingback.getSendTargetTimeMillis();
            }

            // Three outcomes follow. A retry pingback that handleRetry accepts is stored again and
            // resent, one it rejects is dropped, and a non-retry pingback is dropped on any
            // failure.
            if (pingback.isRetryPingback()) {
                if (pingback.handleRetry()) {
                    this.monitor.onRetry(pingback, pingback.getRetryCount());

                    if (LogFacade.isDebugFlagSet()) {
                        LogFacade.verbose("PingbackManager.", "Scheduling retry No.",
                                pingback.getRetryCount(),
                                " ", pingback);
                    }
                    if (pingback.isGuarantee()) {
                        // Store it again as waiting before the retry.
                        pingback.setState(0);

                        if(PingbackFilter.isPathInFilterList(pingback)) {
                            if(null == mmkvStore) {
                              mmkvStore = new PingbackDbStore();
                            }
                          mmkvStore.insert(pingback);
                        }else {
                          sqliteStore.insert(pingback);
                        }
                    }
                    needRetry.add(pingback);

                    // updateSendTargetTime returns the new target, and the largest one among the
                    // retries becomes nextRetryTime.
                    long pingbackSendTargetTimeMillis = pingback.updateSendTargetTime();
                    if (pingbackSendTargetTimeMillis > nextRetryTime) {
                        nextRetryTime = pingbackSendTargetTimeMillis;
                    }
                } else {
                    monitor.onDropped(pingback, 1001);
                    if (LogFacade.isDebugFlagSet()) {
                        LogFacade.debug("PingbackManager.", "Drop pingback after retry ", pingback, ", ",
                                exception == null ? "" : exception.getMessage());
                    }
                }
            } else {
                monitor.onDropped(pingback, 1000);
                if (LogFacade.isDebugFlagSet()) {
                    LogFacade.debug("PingbackManager.", "Drop pingback due to request failure. ", pingback, ", ", exception == null ? "" : exception.getMessage());
                }
            }
        }

        // Both alarms may be set: setAlarm from the latest original target time and setAlarmAt at
        // the latest new retry time.
        if (null != alarmScheduler) {
            if (nextSendTime > 0) {
                alarmScheduler.setAlarm(nextSendTime);
            }
            if (nextRetryTime > 0) {
                alarmScheduler.setAlarmAt(nextRetryTime);
            }
        }
        // Retries go to PingbackScheduler one at a time, each with the store that holds it, not
        // through sendListener; the MMKV store is created first so it is not null here.
        if (!needRetry.isEmpty()) {
            if(null == mmkvStore) {
              mmkvStore = new PingbackDbStore();
            }
            for (Pingback pingback : needRetry) {
                if(PingbackFilter.isPathInFilterList(pingback)) {
                    PingbackScheduler.send(pingback, mmkvStore);
                }else {
                    PingbackScheduler.send(pingback, sqliteStore);
                }
            }
        }
        // Failure also posts the one-time expiry cleanup, so it runs after whichever result
        // arrives first.
        deleteExpiredPingbacks();
    }

    // Runs only once per instance.
    private void deleteExpiredPingbacks() {
        if (cleanupScheduled) return;
        cleanupScheduled = true;
        // The cutoff is fixed when the cleanup is posted, not when it runs; e.g. if posted at time
        // T, rows older than T minus the max age are deleted from both stores.
        final long cutoff = System.currentTimeMillis() - PingbackConfig.getMaxAgeMillis();
        PingbackScheduler.post(new Runnable() {
            @Override
            public void run() {
                sqliteStore.deleteBefore(cutoff);
                if(null == mmkvStore) {
                  mmkvStore = new PingbackDbStore();
                }
                mmkvStore.deleteBefore(cutoff);
            }
        });
    }

}
