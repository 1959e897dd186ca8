/*
 * Checks the pingback setup end to end against a BackendStandIn that records each pingback it
 * receives as a map of its path and parameters. Both tests start the SDK through startPingback and
 * then poll the backend with awaitPingbacks; one sends an instant pingback, the other a delayed
 * one.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackFacade;
import org.velreren.context.QyContext;

import java.util.List;
import java.util.Map;

import standin.BackendStandIn;

/**
 * The pingback SDK as the app's start sets it up (PingbackSetup with PingbackConfigImpl, then
 * PingbackFacade.start, as NetworkMonitor2 does): a pingback sent through it reaches the backend
 * with the app's common parameters, and a delayed one waits in the store until it is due.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingbackSetupTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Binds the context, initialises the SDK with PingbackConfigImpl and starts the facade, in
     * that order. It returns the context so a test can compute expected values from it.
     */
    private Context startPingback() {
        Context context = RuntimeEnvironment.getApplication();
        QyContext.bindAppContext(context);
        PingbackSetup.initPingback(context, new PingbackConfigImpl());
        PingbackFacade.start();
        return context;
    }

    /**
     * Polls up to 100 times at 100 ms intervals, about 10 s, and returns as soon as anything has
     * arrived. On timeout the list is empty, so the size check fails.
     */
    private List<Map<String, String>> awaitPingbacks() throws InterruptedException {
        List<Map<String, String>> received = backend.pingbacks();
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(100);
            received = backend.pingbacks();
        }
        return received;
    }

    @Test
    public void pingbackReachesTheBackend() throws Exception {
        Context context = startPingback();

        Pingback.instantPingback().initUrl("http://stats.example/v5/mbd/act")
                .addParam("t", "20").addParam("rpage", "setting").addParam("rseat", "rb").send();

        List<Map<String, String>> received = awaitPingbacks();
        assertEquals(1, received.size());
        Map<String, String> pingback = received.get(0);
        // Only the path part of the URL given to initUrl is compared.
        assertEquals("/v5/mbd/act", pingback.get("path"));
        assertEquals("setting", pingback.get("rpage"));
        // The test never adds p1 or de, so they come from the app's common parameters; de must
        // equal what QyContext.y gives for this context.
        assertEquals("2_22_240", pingback.get("p1"));
        assertEquals(QyContext.y(context), pingback.get("de"));
        assertTrue(pingback.containsKey("stime"));
    }

    /** A delayed pingback waits in the store until its time comes, then goes out. */
    @Test
    public void delayedPingbackIsStoredUntilDue() throws Exception {
        startPingback();
        long sentAt = System.currentTimeMillis();
        Pingback.delayPingback(1500).initUrl("http://stats.example/v5/mbd/act")
                .addParam("t", "21").addParam("rpage", "living").send();

        List<Map<String, String>> received = awaitPingbacks();
        long arrivedAfter = System.currentTimeMillis() - sentAt;
        assertEquals(1, received.size());
        assertEquals("living", received.get(0).get("rpage"));
        // The delay is 1500 ms and the bound is 1400 ms, leaving 100 ms of slack. Since
        // awaitPingbacks returns on the first arrival, arrivedAfter is accurate to within one 100
        // ms poll.
        assertTrue("arrived after " + arrivedAfter + " ms", arrivedAfter >= 1400);
    }
}
