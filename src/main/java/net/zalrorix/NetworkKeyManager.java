/*
 * Produces a string that identifies the current network, which DnsCacheManager uses as the key for
 * every cache access. On WiFi the key is SSID plus BSSID, on 3G, 4G or 5G it is the SIM operator
 * code, and otherwise it is null. The key is stored with the time it was computed. getCurrentKey
 * recomputes it inline when it is older than 10 minutes, and posts a refresh to a dedicated
 * HandlerThread when it is older than 30 seconds. scheduleUpdate and updateKeyFor let callers
 * force a refresh, for example on connectivity changes.
 */
package net.zalrorix;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.velreren.net.NetLog;
import org.velreren.net.toolbox.NetworkUtils;

public class NetworkKeyManager {
    /**
     * Milliseconds of elapsedRealtime. Past 600000 the key is recomputed on the caller's thread,
     * and past 30000 only in the background.
     */
    private static final long PERIOD_EXPIRE = 600000;
    private static final long PERIOD_THRESHOLD = 30000;

    private Context context;
    private String currentKey = null;
    private long lastUpdateTime = 0;
    private Handler handler;
    private HandlerThread thread;

    /**
     * Starts the handler thread at construction. Message 1 carries the request timestamp, which
     * updateKey stores as the update time.
     */
    public NetworkKeyManager(Context ctx) {
        this.context = ctx;
        this.thread = new HandlerThread("KeyManager");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        NetworkKeyManager.this.updateKey(((Long) msg.obj).longValue());
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Any status other than WiFi or 3G, 4G or 5G yields null, and DnsCacheManager then skips cache
     * writes.
     */
    private String keyForNetwork(Context context, NetworkUtils.NetworkStatus status) {
        if (status == NetworkUtils.NetworkStatus.WIFI) {
            return wifiKey(context);
        }
        if (status == NetworkUtils.NetworkStatus.MOBILE_4G || status == NetworkUtils.NetworkStatus.MOBILE_3G || status == NetworkUtils.NetworkStatus.MOBILE_5G) {
            return mobileKey(context);
        }
        return null;
    }

    private String mobileKey(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String operatorIso = telephonyManager.getSimOperator();
                // An empty operator code gives null rather than a bare prefix.
                if (!TextUtils.isEmpty(operatorIso)) {
                    return "[MOBILE_NETWORK]_" + operatorIso;
                }
            }
        }
        return null;
    }

    private String wifiKey(Context context) {
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = null;
                // Any exception from getConnectionInfo is printed and leaves info null, so the key
                // is null.
                try {
                    info = wifiManager.getConnectionInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    String ssid = info.getSSID();
                    String bssid = info.getBSSID();
                    // The BSSID is required. A null SSID is replaced by an empty string, so the
                    // key still ends with the BSSID.
                    if (TextUtils.isEmpty(bssid)) {
                        return null;
                    }
                    if (ssid == null) {
                        ssid = "";
                    }
                    return ssid + "_" + bssid;
                }
            }
        }
        return null;
    }

    /**
     * Example: with a key computed at 100000, a call at 145000 (45 s later) posts a refresh and
     * returns the old key. A call at 800000 recomputes the key before returning.
     */
    public String getCurrentKey() {
        long now = SystemClock.elapsedRealtime();
        if (now - this.lastUpdateTime > PERIOD_EXPIRE) {
            updateKey(now);
        } else if (now - this.lastUpdateTime > PERIOD_THRESHOLD) {
            scheduleUpdate(now);
        }
        NetLog.log("getCurrentKey costs %s", Long.valueOf(SystemClock.elapsedRealtime() - now));
        return this.currentKey;
    }

    /**
     * Asynchronous. The stored update time is this timestamp, not the moment the handler runs.
     */
    public void scheduleUpdate(long timestamp) {
        this.handler.sendMessage(Message.obtain(this.handler, 1, Long.valueOf(timestamp)));
    }

    public void updateKey(long timestamp) {
        updateKeyFor(timestamp, NetworkUtils.getNetworkStatus(this.context));
    }

    /**
     * Computes the key outside the lock, then replaces the key and its timestamp together.
     */
    public void updateKeyFor(long timestamp, NetworkUtils.NetworkStatus status) {
        String key = keyForNetwork(this.context, status);
        synchronized (this) {
            this.currentKey = key;
            this.lastUpdateTime = timestamp;
        }
        NetLog.log("updateCurrentKey costs %s", Long.valueOf(SystemClock.elapsedRealtime() - timestamp));
    }
}
