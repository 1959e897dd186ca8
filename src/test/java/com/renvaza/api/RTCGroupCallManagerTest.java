/*
 * Drives RTCGroupCallManager through the signal channel it was built with. setUp configures an
 * audio-only group in room r1 and registers a dynamic-proxy listener that records each onGroupCall
 * call and every report argument. It then idles the main looper so work posted by construction
 * runs before the record is cleared. The tests emit raw JSON on the channel, tagged as status or
 * report messages, and idle again because delivery is posted to the looper. They then compare the
 * recorded calls. tearDown destroys the manager and idles so its cleanup finishes.
 */
package com.renvaza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import java.util.List;

/**
 * Job 35 (theatre, RTC group call): the server's group-call status reports that the signal
 * channel hands on reach the app's group call listener as reports, a "Volume too large" report
 * first turns the video capture change on, and plain report messages are only logged; the
 * channel's network changes (a reachable flag) are taken without breaking the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTCGroupCallManagerTest {
    private RTCSignalChannel channel;
    private RTCGroupCallManager manager;
    /**
     * Listener call names in order, with a non-report first argument in brackets, for example
     * onGroupCallVideoCaptureChange[true].
     */
    private final List<String> calls = new ArrayList<>();
    private final List<RTCCallReport> reports = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RTCConfig.getInstance().setUid("me");
        channel = new RTCSignalChannel(app);
        RTCGroupOptions options = new RTCGroupOptions();
        options.myId = "me";
        options.roomId = "r1";
        options.isAudioOnly = true;
        // The manager is handed the channel here, which is the path by which emitted messages
        // reach it.
        manager = new RTCGroupCallManager(app, channel, options);
        // The proxy implements every Listener method at once: boolean methods answer false and the
        // rest null, so any call the manager makes is accepted and recorded.
        manager.registerListener((RTCGroupCallManager.Listener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RTCGroupCallManager.Listener.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("onGroupCall")) {
                        // A call with no arguments, or with a report, is recorded by name only;
                        // any other first argument is appended in brackets.
                        calls.add(method.getName() + (args == null || args[0] instanceof RTCCallReport ? "" : "[" + args[0] + "]"));
                    }
                    if (args != null && args[0] instanceof RTCCallReport) {
                        reports.add((RTCCallReport) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        // Idling runs whatever construction and registration posted, so the clear below leaves
        // only the calls the test itself triggers.
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();
    }

    @After
    public void tearDown() {
        manager.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusReportsReachTheListener() {
        // Code 1001 from this status message becomes the one recorded report, and the
        // report-tagged message with 1002 adds no call, so two calls and one report are expected.
        channel.emit(RTCSignalChannel.RTC_MESSAGE,
                "{\"roomId\":\"r1\",\"code\":\"1001\",\"scenario\":\"audio\",\"message\":\"Volume too large\",\"event\":\"capture\"}",
                GroupMessageEntity.GROUP_CALL_STATUS);
        channel.emit(RTCSignalChannel.RTC_MESSAGE, "{\"roomId\":\"r1\",\"code\":\"1002\"}", GroupMessageEntity.GROUP_CALL_REPORT);
        // Delivery is posted to the main looper, so nothing is recorded until this idle.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("onGroupCallVideoCaptureChange[true]");
        expected.add("onGroupCallReportReceived");
        assertEquals(expected, calls);
        assertEquals(1, reports.size());
        assertEquals("r1", reports.get(0).mRoomId);
        assertEquals("1001", reports.get(0).getCode());
        // The manager is also reachable through the RTCManagerContainer singleton, where
        // getGroupManager returns this same instance.
        assertSame(manager, RTCManagerContainer.getInstance().getGroupManager());
    }

    @Test
    public void aNetworkChangeOfTheChannelLeavesTheCallTakingReports() {
        // After the channel is marked unreachable, the status emitted next must still produce
        // exactly one report call, with no capture change call.
        channel.setNetworkReachable(false);
        shadowOf(Looper.getMainLooper()).idle();
        channel.emit(RTCSignalChannel.RTC_MESSAGE, "{\"roomId\":\"r1\",\"code\":\"1002\"}", GroupMessageEntity.GROUP_CALL_STATUS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onGroupCallReportReceived]", calls.toString());
    }
}
