/*
 * Keeps one process-wide cached network status and answers whether the device is on 4G mobile
 * data. getInstance creates the single instance under a class lock, reads the initial status and
 * registers it for CONNECTIVITY_ACTION broadcasts on the application context. Broadcasts overwrite
 * the status as they arrive. Independently, isLTENetwork re-reads the status itself whenever the
 * last poll is more than 30 seconds old.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import org.velreren.android.network.share.ipv6.common.NetworkStatusHelper;

/**
 * 监听网络连接变化并缓存当前网络状态
 */
public class IPv6NetworkMonitor extends BroadcastReceiver {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static IPv6NetworkMonitor instance;

    private Context appContext;
    private NetworkStatus networkStatus;
    private long lastUpdateTime = 0L;

    private IPv6NetworkMonitor(Context appContext) {
        // The application context is kept, so registration is not tied to whatever component
        // passed the context in.
        this.appContext = appContext.getApplicationContext();
        networkStatus = NetworkStatusHelper.getNetworkStatus(appContext);
        // Uses elapsedRealtime, which keeps counting through deep sleep and ignores wall-clock
        // changes, so the 30 s age check is not thrown off by clock edits.
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    public static IPv6NetworkMonitor getInstance(Context appContext) {
        if (instance == null) {
            synchronized (IPv6NetworkMonitor.class) {
                // Second check inside the lock stops racing threads from creating and registering
                // two receivers.
                if (instance == null) {
                    instance = new IPv6NetworkMonitor(appContext);
                    instance.registerReceiver(instance.appContext);
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // A broadcast updates the status but not lastUpdateTime, so the 30 s poll in
            // isLTENetwork keeps its own schedule.
            networkStatus = NetworkStatusHelper.getNetworkStatus(context);
            PromotionTips.log("IPv6NetworkMonitor", "receive CONNECTIVITY_ACTION intent, network status = " + networkStatus);
        }
    }

    private void registerReceiver(Context appContext) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // A registration failure is swallowed; the status then changes only through the 30 s
            // poll.
            appContext.registerReceiver(this, intentFilter);
        } catch (Exception e) {
        }
    }

    public boolean isLTENetwork() {
        long start = SystemClock.elapsedRealtime();
        // Example: last poll at 100000 ms and a call at 131000 ms gives 31000 > 30000, so the
        // status is re-read.
        if (start - lastUpdateTime > 30000) {
            // The lookup runs outside the lock so it does not block other callers. The check is
            // repeated under the lock so that, of two racing threads, only the first stores its
            // result and moves the timestamp.
            NetworkStatus nStatus = NetworkStatusHelper.getNetworkStatus(appContext);
            PromotionTips.log("IPv6NetworkMonitor", "actively getNetworkStatus = " + nStatus);
            synchronized (this) {
                if (start - lastUpdateTime > 30000) {
                    networkStatus = nStatus;
                    lastUpdateTime = start;
                }
            }
        }
        if (PromotionTips.isDebug) {
            long end = SystemClock.elapsedRealtime();
            PromotionTips.log("IPv6NetworkMonitor", "networkStatus = " + networkStatus + ", isLTENetwork cost " + (end - start) + " ms.");
        }

        // Any status other than MOBILE_4G, including a failed lookup, returns false.
        return networkStatus == NetworkStatus.MOBILE_4G;
    }

}
