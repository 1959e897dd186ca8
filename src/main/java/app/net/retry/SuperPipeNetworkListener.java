/*
 * Refreshes the gateway IP list on a pool thread whenever the device reports a mobile (3G, 4G, 5G)
 * or Wi-Fi connection, because refresh blocks while it waits for fetches.
 */
package app.net.retry;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

import net.zalrorix.NetworkChangeListener;

import org.velreren.net.NetLog;
import org.velreren.net.thread.ThreadPoolManager;
import org.velreren.net.toolbox.NetworkUtils;

public class SuperPipeNetworkListener implements NetworkChangeListener {
    private AtomicLong lastRefreshTime = new AtomicLong(0);

    @Override
    public void onNetworkStatusChanged(NetworkUtils.NetworkStatus status) {
        if (status == NetworkUtils.NetworkStatus.MOBILE_4G || status == NetworkUtils.NetworkStatus.MOBILE_5G ||
                status == NetworkUtils.NetworkStatus.MOBILE_3G || status == NetworkUtils.NetworkStatus.WIFI) {
            long now = SystemClock.elapsedRealtime();
            // Changes arriving within 3000 ms of the last accepted one on the elapsed-realtime
            // clock are ignored, so quick flaps cause a single refresh.
            if (now - lastRefreshTime.get() < 3000) {
                NetLog.debug("refresh super pipe ip too frequently, ignore it.");
            } else {
                lastRefreshTime.set(now);
                ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
                    public void run() {
                        SuperPipeResolver.refresh();
                    }
                });
            }
        }
    }
}
