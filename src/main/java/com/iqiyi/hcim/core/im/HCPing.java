/*
 * Runs the IM heartbeat. startPingTask picks one loop from the config: a fixed 5 s loop for "tv"
 * devices, a fixed 20 s loop for the "cola" product, and otherwise a dynamic loop whose period
 * follows HeartbeatState. Each tick sends a ping, stores the last active time, then runs
 * count-based upkeep: connection refresh, server time sync and a 24 h connection-age check. The
 * enum registers itself as the HeartbeatState listener when it is created, so a state change
 * reschedules the dynamic loop at once; scheduledFuture, dynamicCommand and lastHeartbeatPeriod
 * are shared between that callback and the running tick. One-off pings run on a lazily created
 * cached pool.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.SystemClock;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.manager.ConnectionRefresher;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.TraceLog;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.CommonUtils;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;
import com.iqiyi.hcim.utils.ServiceUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 心跳相关
 */
public enum HCPing implements HeartbeatState.OnStateChangedListener {

    /**
     * Sole instance; first access runs the constructor, which is when the state listener gets
     * registered.
     */
    INSTANCE;

    /**
     * Raised by runPeriodicTasks when the ping count hits its multiple, and cleared as soon as the
     * work runs.
     */
    private boolean needSyncTime;
    private boolean needCheckDuration;
    /**
     * Period the dynamic command last ran under; each tick compares it with the current state to
     * spot a change.
     */
    private long lastHeartbeatPeriod;
    /**
     * Built only by startDynamicHeartbeatThread, so until that runs, scheduleDynamicHeartbeat and
     * onStateChanged change nothing.
     */
    private Runnable dynamicCommand;
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledExecutorService dynamicHeartbeatExecutor;
    private ScheduledExecutorService stableHeartbeatExecutor;
    private ExecutorService instantHeartbeatExecutor;

    HCPing() {
        HeartbeatState.setOnStateChangedListener(this);
    }

    /**
     * Replaces the dynamic schedule with a fixed-rate one in seconds. A period of zero or less
     * leaves the current schedule as it is. cancel(false) lets a tick that is already running
     * finish. Example: delay 5, period 30 pings at 5 s, 35 s, 65 s and so on.
     */
    private void scheduleDynamicHeartbeat(long delay, long period) {
        if (period > 0) {
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            if (dynamicHeartbeatExecutor != null && dynamicCommand != null) {
                scheduledFuture = dynamicHeartbeatExecutor.scheduleAtFixedRate(dynamicCommand, delay, period, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public void onStateChanged(HeartbeatState state) {
        // Delay 0 sends the first ping of the new period right away instead of waiting a full
        // period.
        scheduleDynamicHeartbeat(0, state.getPeriodSeconds());
    }

    /**
     * Sends heartbeats after the given delay [s], at the period of the current heartbeat state.
     * The schedule is renewed when that period changes.
     */
    private void startDynamicHeartbeatThread(long delay) {
        if (dynamicHeartbeatExecutor == null) {
            Logger.debug("HCPing startDynamicHeartbeatThread, new executor.");
            dynamicHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "dynamic-heartbeat");
                }
            });
        }

        // Recorded before the command exists so the first tick sees no mismatch and pings instead
        // of rescheduling.
        lastHeartbeatPeriod = HeartbeatState.getState().getPeriodSeconds();
        dynamicCommand = new Runnable() {
            @Override
            public void run() {
                try {
                    HeartbeatState state = HeartbeatState.getState();
                    // Example: the period moves from 30 to 60 between ticks. This tick skips the
                    // ping, stores 60 and reschedules with delay 0, so the ping happens at once on
                    // the new 60 s schedule.
                    if (lastHeartbeatPeriod != state.getPeriodSeconds()) {
                        lastHeartbeatPeriod = state.getPeriodSeconds();
                        scheduleDynamicHeartbeat(0, state.getPeriodSeconds());
                    } else {
                        Context context = HCSDK.INSTANCE.getSDKContext();
                        sendHeartbeat(context);
                        runPeriodicTasks();
                    }
                } catch (Exception e) {
                    Logger.logException("HCPing startHeartbeatLoop", e);
                }
            }
        };
        scheduleDynamicHeartbeat(delay, lastHeartbeatPeriod);
    }

    /**
     * Sends heartbeats at a fixed rate, delay and period in seconds.
     */
    private void startStableHeartbeatThread(long delay, long period) {
        if (stableHeartbeatExecutor == null) {
            Logger.debug("HCPing startDynamicHeartbeatThread, new executor.");
            stableHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "stable-heartbeat");
                }
            });
        }
        // Each call adds a further fixed-rate task to the same single thread.
        stableHeartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Context context = HCSDK.INSTANCE.getSDKContext();
                sendHeartbeat(context);
                runPeriodicTasks();
            }
        }, delay, period, TimeUnit.SECONDS);
    }

    /**
     * Example: ping count 55 is a multiple of 5 and 11, so it refreshes the connection and syncs
     * time. Count 0 is a multiple of all three, so it does all three tasks.
     */
    private void runPeriodicTasks() {
        Context context = HCSDK.INSTANCE.getSDKContext();
        int pingCount = HeartbeatState.getPingCount();

        if (pingCount % 5 == 0) {
            ConnectionRefresher.INSTANCE.refresh();
        }
        if (pingCount % 11 == 0) {
            needSyncTime = true;
        }
        if (pingCount % 23 == 0) {
            needCheckDuration = true;
        }
        if (needSyncTime) {
            ServiceUtils.syncServerTime(context);
            needSyncTime = false;
        }
        if (needCheckDuration) {
            checkConnDuration(context);
            needCheckDuration = false;
        }

    }

    /**
     * Starts the heartbeat loop that fits the configured device and product,
     * unless a ping task was started less than 2 seconds ago.
     */
    public void startPingTask() {
        boolean isRecent;
        try {
            Context context = HCSDK.INSTANCE.getSDKContext();
            // Repeated starts within 2 s are dropped. If reading or writing the stored time
            // throws, the start goes ahead anyway.
            isRecent = isPingTaskRecent(context);
            if (isRecent) {
                Logger.debug("HCPing startPingTask, crazy daemon...");
                return;
            }
            DeviceUtils.setPingTaskStartTime(context, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            Logger.logException("HCPing startPingTask", e);
        }

        HCConfig config = HCSDK.INSTANCE.getConfig();
        String deviceType = config.getDeviceType();
        String productName = config.getProductName();

        // The device type is checked first, so a "tv" device gets the 5 s loop whatever its
        // product name.
        if ("tv".equals(deviceType)) {
            startStableHeartbeatThread(5, 5);
        } else if ("cola".equals(productName)) {
            long every = 20;
            startStableHeartbeatThread(every, every);
        } else {
            startDynamicHeartbeatThread(5);
        }

    }

    private boolean isPingTaskRecent(Context context) {
        long lastPingTime = DeviceUtils.getPingTaskStartTime(context);
        long offset = SystemClock.elapsedRealtime() - lastPingTime;
        // Example: stored 10000 ms and now 11500 ms gives 1500 < 2000, so recent. A negative
        // offset, where the stored time is ahead of the clock that resets at boot, counts as not
        // recent.
        return offset < TimeUnit.SECONDS.toMillis(2) && offset >= 0;
    }

    @Deprecated
    public void sendHeartbeat() {
        sendOnChildThread();
    }

    /**
     * Hands HeartbeatState.sendPingPacket to the instant pool so the caller never blocks on the
     * send.
     */
    public void sendOnChildThread() {
        getInstantHeartbeatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HeartbeatState.sendPingPacket();
            }
        });
    }

    /**
     * Errors are logged and not rethrown, so a failed ping does not end the loop that called it.
     */
    public void sendHeartbeat(Context context) {
        try {
            HeartbeatState heartbeatState = HeartbeatState.getState();
            heartbeatState.ping();
            DeviceUtils.setLastActiveTime(context, SystemClock.elapsedRealtime());
        } catch (Throwable t) {
            Logger.logException("HCPing sendHeartbeat", t);
        }
    }

    /**
     * Check connection duration, it should be less than 24 hours.
     *
     * @param context Applicatoin context
     */
    private void checkConnDuration(Context context) {
        // A connection is never aged out while the app is in the foreground.
        if (CommonUtils.isRunningForeground(context)) {
            Logger.debug("HCPing checkConnDuration, isRunningForeground, return.");
            return;
        }
        long lastConnectTime = DeviceUtils.getLastConnectTime(context);
        long offset = SystemClock.elapsedRealtime() - lastConnectTime;
        // A negative offset (stored before a reboot) or an age of 24 h or more triggers a
        // disconnect followed by an async re-login.
        if (offset < 0 || offset >= TimeUnit.DAYS.toMillis(1)) {
            TraceLog.traceImportant("HCPing checkConnDuration, will asyncRestart.");
            Connector.INSTANCE.disconnect();
            HCLogin.INSTANCE.asyncRestart();
        }
    }

    /**
     * Sends a ping packet when the app is in the foreground and the network is available.
     * @param context Context
     */
    public void checkActive(final Context context) {
        // Foreground and network checks run on the pool thread, not the caller's thread.
        getInstantHeartbeatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug("HCPing checkActive.");
                if (CommonUtils.isRunningForeground(context)) {
                    if (CommonUtils.isNetworkAvailable(context)) {
                        HeartbeatState.sendPingPacket();
                    }
                }
            }
        });
    }

    /**
     * Check the connection state of the network
     */
    public void checkConnState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only connection state 6002 triggers a relogin; the active time is stored in
                // every case.
                if (ConnState.getInstance().getState() == 6002) {
                    HCLogin.getInstance().relogin(null);
                }
                Context context = HCSDK.getInstance().getSDKContext();
                DeviceUtils.setLastActiveTime(context, SystemClock.elapsedRealtime());
            }
        }, "HCPing-connState").start();
    }

    /**
     * Created lazily on first use. The cached pool makes threads as needed and reuses idle ones.
     */
    private ExecutorService getInstantHeartbeatExecutor() {
        if (instantHeartbeatExecutor == null) {
            Logger.debug("HCPing getInstantHeartbeatExecutor, new executor.");
            instantHeartbeatExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "Heartbeat-single");
                }
            });
        }
        return instantHeartbeatExecutor;
    }
}
