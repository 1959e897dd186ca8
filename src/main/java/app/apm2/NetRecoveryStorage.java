/*
 * Holds failed upload payloads as strings in an MMKV store and replays them on a background
 * thread. saveRecovery writes payloads under caller-supplied keys. checkAndSend, once more than 10
 * s have passed since the singleton was created, starts a thread that routes each key by its name
 * to BizTraceDeliver or HttpDeliver and then removes it. lastCheckTime and the sending flag are
 * the state that gates the replay.
 */
package app.apm2;

import app.pelretec.PelreTec;
import app.qos.BizTraceDeliver;
import app.qos.HttpDeliver;
import com.velreren.qyapm.agent.android.QyApm;

/**
 * Stores failed network uploads and resends them from a background thread.
 */

public class NetRecoveryStorage extends BaseStorage {
    private static volatile NetRecoveryStorage instance = null;

    public static NetRecoveryStorage getInstance() {
        if (instance == null) {
            synchronized (NetRecoveryStorage.class) {
                if (instance == null) {
                    // Set only here, so the checkAndSend delay is measured from the first
                    // getInstance call.
                    lastCheckTime = System.currentTimeMillis();
                    instance = new NetRecoveryStorage();
                }
            }
        }
        return instance;
    }

    private volatile boolean enabled = false;
    private static long lastCheckTime = 0;
    private final long minIntervalMs = 10000;
    private static long maxSavedCount = 2048L;

    private NetRecoveryStorage() {
        if (!MmkvManager.initialized) {
            MmkvManager.init(QyApm.getContext());
        }

        if (MmkvManager.loaded) {
            store = MmkvManager.openStore("apm-network-recovery", "/apm-network");
            enabled = true;
        } else {
            enabled = false;
        }
    }

    private boolean sending = false;

    // Runs at most once, and only when more than 10 s have passed since the instance was created
    public synchronized void checkAndSend(long newTime) {
        if (sending) {
            return;
        }

        // A newTime of 0 means the current clock is used.
        long now = newTime == 0 ? System.currentTimeMillis() : newTime;

        // E.g. created at 1000 ms: a call at 11000 returns because 10000 is not over the limit,
        // while 11001 proceeds.
        if (sending || now - lastCheckTime <= minIntervalMs) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] all = allKeys();
                if (all != null && all.length > 0) {
                    for (String s : all) {
                        // Checked before "http", so a key containing both is replayed through
                        // BizTraceDeliver.
                        if (s.contains("biztrace")) {
                            PelreTec.logHttpError("NetRecoveryStorage checkOrSendRecovery biztrace");
                            BizTraceDeliver deliver = new BizTraceDeliver();
                            String recovery = getRecovery(s);
                            if (recovery != null) {
                                deliver.recover(recovery);
                            }
                        } else if (s.contains("http")) {
                            PelreTec.logHttpError("NetRecoveryStorage checkOrSendRecovery http");
                            HttpDeliver deliver = new HttpDeliver();
                            String recovery = getRecovery(s);
                            if (recovery != null) {
                                deliver.recover(recovery);
                            }
                        }
                        // Every key is removed after its turn, whether it matched a deliverer or
                        // had a payload.
                        remove(s);
                    }
                }
            }
        }, "apm-http-recovery").start();
        // Set right after the thread starts and not reset in this class, so later calls return at
        // the first check.
        sending = true;
    }

    public String getRecovery(String key) {
        if (store != null) {
            String model = null;
            try {
                model = store.decodeString(key);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                enabled = false;
            }
            return model;
        }
        return null;
    }

    public void saveRecovery(String uuid, String data) {
        // Saving is skipped unless QyApm.isAnrEnabled() returns true.
        if (!QyApm.isAnrEnabled()) {
            PelreTec.logHttpDebug("NetRecoveryStorage isNetworkFailRecoverySwitch false");
            return;
        }

        long count = count();
        // Counted before the write, so up to 2049 keys can be stored.
        if (count > maxSavedCount) {
            PelreTec.logHttpDebug("Http fail data more than " + maxSavedCount + " , do not saved!!");
            return;
        }

        if (store != null) {
            try {
                store.encode(uuid, data);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                enabled = false;
            }
        }
    }
}
