package com.velreren.live.push.listeners.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 7 and 8 (RTMP push): a failed start retries after a pause, an invalid push url asks for a
 * new one instead of retrying, errors not flagged for reconnect are left alone, and ten fresh
 * failures within a minute tell the anchor that the network can't hold the stream.
 * (Mended: RecordConstants filled its invalid-url codes in an instance init that nothing runs, so
 * the set stayed empty and a bad url was retried; the codes now fill in the companion.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReconnectStrategyTest {

    private static class Events implements ReconnectStrategy.Callback {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final CountDownLatch started = new CountDownLatch(1);

        @Override
        public void onStartRecord(int reconnectCount) {
            seen.add("start " + reconnectCount);
            started.countDown();
        }

        @Override
        public void onNetworkNotSupport() {
            seen.add("network");
        }

        @Override
        public void onRtmpUrlInvalid(boolean needNewUrl) {
            seen.add("url " + needNewUrl);
        }

        @Override
        public void onReconnectFailed() {
            seen.add("failed");
        }
    }

    @Test
    public void aFailedStartRetriesButABadUrlAsksForANewOneMendedCodeSet() throws Exception {
        Events retrying = new Events();
        ReconnectStrategy strategy = new ReconnectStrategy(retrying);
        Events refused = new Events();
        ReconnectStrategy badUrl = new ReconnectStrategy(refused);

        badUrl.onStreamConnectFailed("40000005", "url invalid");
        badUrl.onError("1", "not for reconnect", false);
        strategy.onStreamStartFailed("2", "start failed");

        assertTrue(retrying.started.await(6, TimeUnit.SECONDS));
        Thread.sleep(500);
        assertEquals("[start 1]", retrying.seen.toString());
        assertEquals("[url true]", refused.seen.toString());
        strategy.destroy();
        badUrl.destroy();
    }

    @Test
    public void tenFreshFailuresWithinAMinuteAreTooFrequent() {
        Events events = new Events();
        ReconnectStrategy strategy = new ReconnectStrategy(events);
        for (int i = 0; i < 9; i++) {
            strategy.onStreamStartFailed("2", "start failed");
        }
        assertEquals(0, events.seen.size());
        strategy.onStreamStartFailed("2", "start failed");
        assertEquals("[network]", events.seen.toString());
        strategy.destroy();
    }
}
