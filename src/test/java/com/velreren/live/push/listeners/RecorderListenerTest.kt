/*
 * Feeds raw publisher events into PublishManager and checks what a RecorderListener hub passes on
 * to a StreamStatusListener. Each event is given as two numeric codes, an extra code and a
 * message. The hub posts its callbacks to the looper of the thread that built it, so the main
 * looper is idled before the recorded calls are read. After destroy, a repeated event must add
 * nothing.
 */
package com.velreren.live.push.listeners

import android.app.Application
import android.os.Looper
import com.velreren.live.push.listeners.callback.StreamStatusListener
import com.velreren.stream.PublishManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs 7 and 8 on the RTMP push path: the publisher's connect, start, failure and stop events
 * reach the stream's status listeners on the thread that built the listener hub, a connect
 * failure carrying its extra code as hex; after destroy nothing is delivered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecorderListenerTest {

    /**
     * Records every callback as one string, so a single list comparison checks call order, which
     * callback fired and its arguments.
     */
    private class Events : StreamStatusListener {
        val seen = mutableListOf<String>()
        override fun onStreamStarted(reason: String?) { seen += "started" }
        override fun onStreamStartFailed(code: String, errorMsg: String) { seen += "startFailed $code" }
        override fun onStreamConnected() { seen += "connected" }
        override fun onStreamConnectFailed(code: String, errorMsg: String) { seen += "connectFailed $code $errorMsg" }
        override fun onStreamDisconnected() { seen += "disconnected" }
        override fun onCameraClosed() { seen += "cameraClosed" }
        override fun onStreamReleased() { seen += "released" }
        override fun onError(code: String, error: String, useReconnect: Boolean) { seen += "error $code $useReconnect" }
    }

    @Test
    fun publisherEventsReachStreamListeners() {
        // The hub is built on the test's main thread, so its posted deliveries wait until the main
        // looper is idled.
        val hub = RecorderListener()
        val events = Events()
        hub.addStreamStatusListener(events)
        val publisher = PublishManager.getInstance()

        // The extra code -2147483647 is 0x80000001 as a 32-bit value, which the listener receives
        // as the hex text 80000001.
        publisher.reportEvent(110, 111, -2147483647, "name in use")
        publisher.reportEvent(130, 131, 0, "")
        publisher.reportEvent(130, 142, 0, "")
        publisher.reportEvent(110, 112, 0x40000005, "send reset")
        publisher.reportEvent(130, 132, 0, "")
        shadowOf(Looper.getMainLooper()).idle()

        // The five events map in call order to connect failed, connected, started, an error
        // flagged for reconnect, and disconnected.
        assertEquals(
            listOf("connectFailed 80000001 name in use", "connected", "started", "error 40000005 true", "disconnected"),
            events.seen
        )

        hub.destroy()
        // This pair produced "connected" before destroy. After destroy it must leave the count at
        // 5.
        publisher.reportEvent(130, 131, 0, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, events.seen.size)
    }
}
