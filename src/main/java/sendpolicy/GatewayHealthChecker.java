/*
 * Probes whether the gateway has recovered once its fail rate exceeds the fallback policy's.
 * checkGateway sends at most one keep-alive per checkIntervalMs. A failed keep-alive clears the
 * success count and schedules another check through a handler on the pool's handler thread, while
 * each success counts up. After successThreshold consecutive successes the gateway stats are reset
 * to rate 0, so the next checkGateway returns at its first test.
 */
package sendpolicy;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.net.NetLog;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.net.thread.ThreadPoolManager;

import app.okhttp.GatewayConfig;

public class GatewayHealthChecker {

    public static int successThreshold = 3;
    /**
     * One minute, 60000 ms.
     */
    public static long checkIntervalMs = 1 * 60 * 1000;

    private AtomicInteger successCount = new AtomicInteger(0);
    FailRateStats gatewayStats = null;
    FailRateStats gatewayFallbackStats = null;
    private long lastCheckTime = 0;

    private Handler handler = new Handler(ThreadPoolManager.getInstance().getHandlerThread()
            .getLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkGateway();
                    break;
            }
        }
    };

    public GatewayHealthChecker() {
        gatewayStats = SendPolicyManager.getInstance().getStats(GatewaySendPolicy.class);
        gatewayFallbackStats = SendPolicyManager.getInstance().getStats(GatewayFallbackSendPolicy.class);
    }

    public void checkGateway() {

        // Nothing is probed while the gateway fails no more often than the fallback, and a pending
        // success streak is dropped.
        if (gatewayStats.getFailRate() <= gatewayFallbackStats.getFailRate()) {
            if (successCount.get() != 0)
                successCount.set(0);
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // This quick unlocked check is repeated under the lock, so of two threads passing it
        // together only one claims the slot and sends a keep-alive.
        if (now - lastCheckTime <= checkIntervalMs)
            return;

        synchronized (this) {
            if (now - lastCheckTime <= checkIntervalMs)
                return;

            lastCheckTime = now;
        }

        GatewayConfig.sendKeepAlive(new IHttpCallback() {
            @Override
            public void onErrorResponse(HttpException e) {
                NetLog.log("Gateway Check fail, continue to check.");
                successCount.set(0);

                handler.removeMessages(1);
                handler.sendMessageDelayed(Message.obtain(handler, 1), checkIntervalMs);
            }

            @Override
            public void onResponse(Object response) {
                successCount.incrementAndGet();

                if (successCount.get() >= successThreshold) {
                    NetLog.log("Gateway Check, success %d times, reset fail rate.", successCount.get());
                    // Sets rate 0 with count 2 and all slots at 0. The rate holds at 0 until two
                    // more samples bring the count to 4.
                    gatewayStats.reset(0, (byte) 0, 2);
                    successCount.set(0);
                } else {
                    NetLog.log("Gateway Check,, success %d times, continue.", successCount.get());
                    handler.removeMessages(1);
                    // The extra 100 ms keeps the next run past the strictly-greater interval test
                    // against lastCheckTime.
                    handler.sendMessageDelayed(Message.obtain(handler, 1), checkIntervalMs + 100);
                }
            }
        }, null);

    }
}
