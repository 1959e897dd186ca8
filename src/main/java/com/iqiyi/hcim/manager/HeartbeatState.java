/*
 * Adaptive heartbeat state machine. Each constant's pingImple sends one ping through
 * sendPingPacket and may switch state, and getPeriodSeconds gives the interval for the next ping.
 * In SEC_ACTIVE, three successful pings move to EXPLORE. EXPLORE grows the period by 180 s on each
 * success until it passes 20 minutes or five pings fail; STABLE then pings at that period minus 10
 * s and returns to EXPLORE after five straight failures. Lifecycle events are queued on one worker
 * thread, and both they and ping() hold stateLock while they change the shared static state. Each
 * transition goes through setState, which resets the counters and notifies the listener.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.CommonUtils;
import com.iqiyi.hcim.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Ping时间间隔状态，单线程加锁
 */
public enum HeartbeatState {

    /**
     * 存活状态
     */
    ACTIVE {
        @Override
        public void pingImple() {
            // ACTIVE ignores the result and makes no transition of its own; only the events move
            // it.
            sendPingPacket();
        }
    },

    /**
     * 待命状态
     */
    SEC_ACTIVE {
        @Override
        public void pingImple() {
            // Only successes count, and a failure does not clear the count. The third success
            // moves to EXPLORE, and setState then resets secActiveCount to 0.
            if (sendPingPacket()) {
                secActiveCount++;
            }
            if (secActiveCount >= 3) {
                setState(EXPLORE);
            }
        }
    },

    /**
     * 探索状态，间隔x
     */
    EXPLORE {
        @Override
        public long getPeriodSeconds() {
            return periodSeconds;
        }

        @Override
        public void pingImple() {
            if (sendPingPacket()) {
                // Example: after a reset the period is 180 s, and successes raise it to 360, 540,
                // 720, 900, 1080 and then 1260. 1260 is above 1200, so it is clamped below to 1140
                // and STABLE runs at 1130.
                periodSeconds += explorePeriodStepSeconds;
            } else {
                exploreFailCount++;
            }
            // Failures add up over the whole EXPLORE stay and need not be consecutive. If the
            // fifth failure comes with the period at 540, STABLE gets 530, and with no success at
            // all it gets 170.
            boolean flag = exploreFailCount >= 5;
            if (periodSeconds > TimeUnit.MINUTES.toSeconds(20)) {
                periodSeconds = TimeUnit.MINUTES.toSeconds(19);
                flag = true;
            }
            if (flag) {
                // Computed before setState, because setState resets periodSeconds to 180 but
                // leaves stablePeriodSeconds, which STABLE then returns.
                stablePeriodSeconds = periodSeconds - 10;
                setState(STABLE);
            }
        }
    },

    /**
     * 稳定状态，间隔y=x-10
     */
    STABLE {
        @Override
        public long getPeriodSeconds() {
            return stablePeriodSeconds;
        }

        @Override
        public void pingImple() {
            if (sendPingPacket()) {
                // A success clears the count, so only five consecutive failures leave STABLE.
                stableFailCount = 0;
            } else {
                stableFailCount++;
            }
            if (stableFailCount >= 5) {
                // EXPLORE restarts its search from the 180 s default, since setState resets
                // periodSeconds.
                setState(EXPLORE);
            }
        }
    },

    /**
     * 登录/网络断开状态
     */
    IDLE {
        @Override
        public void pingImple() {
            // Pings at the default period; a failure still goes through handlePingFailure, which
            // may reconnect.
            sendPingPacket();
        }
    };

    /**
     * 探索状态中每次心跳周期的步长
     */
    private static final long explorePeriodStepSeconds = TimeUnit.SECONDS.toSeconds(180);

    /**
     * 默认心跳周期
     */
    private static final long defaultPeriodSeconds = TimeUnit.MINUTES.toSeconds(3);

    /**
     * 探索状态下的当前心跳周期
     */
    private static long periodSeconds = defaultPeriodSeconds;

    /**
     * 由EXPLORE状态转换而来，为period-10s
     */
    private static long stablePeriodSeconds;

    /**
     * 锁
     */
    private static final Object stateLock = new Object();

    /**
     * Called on the thread that makes the transition, while stateLock is held.
     */
    private static OnStateChangedListener stateListener;

    /**
     * Starts at ACTIVE and is written only by setState. getState and the fast check in
     * onMessageReceived read it without the lock.
     */
    private static HeartbeatState state = ACTIVE;

    private static int secActiveCount = 0;

    private static int exploreFailCount = 0;

    private static int stableFailCount = 0;

    /**
     * Increases on every sendPingPacket call and is never reset, so it numbers pings in the trace
     * log.
     */
    private static int pingCount = 0;

    private static ExecutorService executor;

    /**
     * Created lazily on the first event. Its one thread runs events in the order they are
     * submitted.
     */
    private static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "HeartbeatState-single");
                }
            });
        }
        return executor;
    }

    public interface OnStateChangedListener {
        void onStateChanged(HeartbeatState newState);
    }

    /**
     * pingCount and stablePeriodSeconds are left alone, so STABLE keeps the period that EXPLORE
     * handed over.
     */
    private static void resetCounters() {
        periodSeconds = defaultPeriodSeconds;
        secActiveCount = 0;
        exploreFailCount = 0;
        stableFailCount = 0;
    }

    /**
     * The failure is reported first; ConnState is then read to decide between reconnecting the
     * socket and restarting the login.
     */
    private static void handlePingFailure() {
        ConnState.getInstance().onPingFailure();
        if (ConnState.getInstance().isInitState()) {
            TraceLog.d("HeartbeatState, onPingFailure, go connect socket.");
            Connector.INSTANCE.connectSocket();
        }
        if (ConnState.getInstance().isInvalidState()) {
            TraceLog.d("HeartbeatState, onPingFailure, go asyncRestart");
            HCLogin.getInstance().asyncRestart();
        }
    }

    private static void handlePingSuccess() {
        ConnState.getInstance().onPingSuccess();
    }

    /**
     * Nothing happens when the target equals the current state, so a repeated event, such as a
     * second network loss while IDLE, does not reset the counters.
     */
    private static void setState(HeartbeatState state) {
        if (HeartbeatState.state != state) {
            Logger.debug("HeartbeatState updateState: " + state);
            resetCounters();
            HeartbeatState.state = state;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }
    }

    public static int getPingCount() {
        return pingCount;
    }

    public static HeartbeatState getState() {
        return state;
    }

    /**
     * SEC_ACTIVE is promoted to ACTIVE, while EXPLORE, STABLE and IDLE drop back to SEC_ACTIVE;
     * ACTIVE stays as it is.
     */
    public static void onBackgroundUnlock() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    Logger.debug("HeartbeatState onBackgroundUnlock.");
                    switch (state) {
                        case SEC_ACTIVE:
                            setState(ACTIVE);
                            break;
                        case EXPLORE:
                        case STABLE:
                        case IDLE:
                            setState(SEC_ACTIVE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Any state other than ACTIVE returns to ACTIVE.
     */
    public static void onForegroundUnlock() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    Logger.debug("HeartbeatState onForegroundUnlock.");
                    switch (state) {
                        case SEC_ACTIVE:
                        case EXPLORE:
                        case STABLE:
                        case IDLE:
                            setState(ACTIVE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only IDLE leaves on login. The new state is ACTIVE when the app is in the foreground and
     * SEC_ACTIVE when it is not.
     */
    public static void onLoginSuccess() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    Logger.debug("HeartbeatState onLoginSuccess.");
                    switch (state) {
                        case IDLE:
                            applyLoginState();
                            break;
                        case ACTIVE:
                        case SEC_ACTIVE:
                        case EXPLORE:
                        case STABLE:
                            break;
                    }
                }
            }

            private void applyLoginState() {
                if (CommonUtils.isAppInForeground(HCSDK.INSTANCE.getSDKContext())) {
                    setState(ACTIVE);
                } else {
                    setState(SEC_ACTIVE);
                }
            }
        });
    }

    public static void onMessageReceived() {
        // A read without the lock skips queueing when no change is possible; the task checks again
        // under the lock, because the state may change before it runs.
        if (!EXPLORE.equals(state) && !STABLE.equals(state)) {
            return;
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    Logger.debug("HeartbeatState onMessageReceived.");
                    switch (state) {
                        case EXPLORE:
                        case STABLE:
                            setState(SEC_ACTIVE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Goes to IDLE from any state, ending whatever an EXPLORE or STABLE search had reached.
     */
    public static void onNetworkDisconnected() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    Logger.debug("HeartbeatState onNetworkDisconnected.");
                    setState(IDLE);
                }
            }
        });
    }

    /**
     * Only ACTIVE is demoted on screen off; the other states keep their timing.
     */
    public static void onScreenOff() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    Logger.debug("HeartbeatState onScreenOff.");
                    switch (state) {
                        case ACTIVE:
                            setState(SEC_ACTIVE);
                            break;
                        case SEC_ACTIVE:
                        case EXPLORE:
                        case STABLE:
                        case IDLE:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only connection codes 6000 and 6001 can succeed, and any other code counts as a failure.
     * Under 6001, a cached 6001 uses the IM-level ping; otherwise the socket ping is used, or the
     * ping counts as a success without sending when sockets are disabled.
     */
    public static boolean sendPingPacket() {
        boolean flag = false;
        int connState = ConnState.getInstance().getState();
        TraceLog.d(String.format("Ping send, @%s, [%s][%s](%s)", Thread.currentThread().getName(),
                ConnState.getStateContent(connState), state, ++pingCount));
        switch (connState) {
            case 6001:
                // 首先判断缓存的IM连接状态，如果正常通过IM心跳PING连接状态
                if (6001 == ConnState.getInstance().getConnStateCache()) {
                    flag = Connector.INSTANCE.pingIm();
                } else if (!HCSDK.INSTANCE.getConfig().isSocketEnabled() || Connector.INSTANCE.ping()) {
                    flag = true;
                }
                break;
            // Code 6000 skips the cache check and goes straight to the socket ping or the
            // disabled-socket success.
            case 6000:
                if (!HCSDK.INSTANCE.getConfig().isSocketEnabled() || Connector.INSTANCE.ping()) {
                    flag = true;
                }
        }
        // Every outcome is reported to ConnState before the caller sees the result.
        if (flag) {
            handlePingSuccess();
        } else {
            handlePingFailure();
        }
        return flag;
    }

    public static void setOnStateChangedListener(OnStateChangedListener stateListener) {
        HeartbeatState.stateListener = stateListener;
    }

    /**
     * ACTIVE, SEC_ACTIVE and IDLE use this default; EXPLORE and STABLE override it.
     */
    public long getPeriodSeconds() {
        return defaultPeriodSeconds;
    }

    /**
     * Holding stateLock keeps pingImple's counter updates and transitions from interleaving with
     * queued event tasks.
     */
    final public void ping() {
        synchronized (stateLock) {
            pingImple();
        }
    }

    /**
     * Package-private; each constant supplies its own ping step and transition rules.
     */
    abstract void pingImple();
}
