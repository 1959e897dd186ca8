/*
 * Checks that call events emitted on a signal channel reach a peer call manager's listener only
 * when they name the configured peer. setUp builds the manager on a real RTCSignalChannel with the
 * ids "me" and "peer". It records every listener call through a dynamic proxy, drains the main
 * looper, then clears the record so only the test's own events count. tearDown destroys the
 * manager and drains the looper again.
 */
package com.renvaza.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 35 (theatre, RTC peer call): the call events that the SIP channel emits reach the app's
 * peer call listener, and events of another peer are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTCPeerCallManagerTest {
    private RTCSignalChannel channel;
    private RTCPeerCallManager manager;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shared config's uid is set to the same value as options.myId, so the config and the
        // options name one local user.
        RTCConfig.getInstance().setUid("me");
        channel = new RTCSignalChannel(app);
        RTCPeerOptions options = new RTCPeerOptions();
        options.myId = "me";
        options.peerId = "peer";
        options.initiator = true;
        options.useVideo = false;
        manager = new RTCPeerCallManager(app, channel, options);
        // The proxy stands in for every Listener method at once; when a method takes no arguments,
        // args is null and only the name is recorded, as in "onPeerCallRejected".
        manager.registerListener((RTCPeerCallManager.Listener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RTCPeerCallManager.Listener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // Runs whatever construction and registration posted to the main looper, so the clear on
        // the next line drops anything it recorded.
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();
    }

    @After
    public void tearDown() {
        manager.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sipCallEventsOfThePeerReachTheListener() {
        // The failure from "peer" with "486 Busy Here" is expected to arrive as the single
        // argument 486, recorded as "onPeerCallRequestFailure[486]".
        channel.emit(RTCSignalChannel.RTC_EVENT, RTCSignalChannel.RTC_EVENT_CALLFAILURE, "peer", "486 Busy Here");
        // This event names "someone-else", so the expected list has no entry for it.
        channel.emit(RTCSignalChannel.RTC_EVENT, RTCSignalChannel.RTC_EVENT_BUSY, "someone-else", "");
        channel.emit(RTCSignalChannel.RTC_EVENT, RTCSignalChannel.RTC_EVENT_REJECT, "peer", "");
        // The assertion follows idle, so it also covers events that are delivered through the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onPeerCallRequestFailure[486]", "onPeerCallRejected"), calls);
    }
}
