/*
 * A Robolectric test that starts a radio live from RadioRecordActivity and then ends it. The
 * backend is started and UserInfoManager is initialised before the test. After the start click,
 * the test waits until a RadioLiveFragment is attached. It then checks the shared StreamFactory
 * and LiveStatusManager state while on air, and again after the stop click.
 */
package com.velreren.game.live.activity

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.velreren.game.live.R
import com.velreren.game.live.fragment.RadioLiveFragment
import com.velreren.game.live.recorder.LiveStatusManager
import com.velreren.qyrecorder.StreamFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn

/**
 * Job 34 (voice / radio live): the radio goes on air from its home page, which creates a live on
 * the backend and pushes to the address it answers, and ends from its live page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadioRecordActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun start() {
        backend.start()
        account.UserInfoManager.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Polls condition, idling the main looper and sleeping 20 ms of real time between tries. After
     * 15 s, check throws an IllegalStateException that names what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun radioGoesOnAirAndEnds() {
        val controller = Robolectric.buildActivity(RadioRecordActivity::class.java).setup()
        val activity = controller.get()
        // Idling after setup lets work the activity posted during creation run before the title is
        // typed.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<EditText>(R.id.et_radio_title).setText("Night talk")
        activity.findViewById<TextView>(R.id.btn_radio_start).performClick()
        waitFor("live page") { activity.supportFragmentManager.fragments.any { it is RadioLiveFragment } }
        assertTrue(StreamFactory.getInstance().isPushing)
        assertTrue(LiveStatusManager.isLiving())
        val room = activity.findViewById<TextView>(R.id.tv_radio_room).text.toString()
        // The room label must be "Room " followed by a number with no leading zero, so an empty id
        // or a zero id fails the match.
        assertTrue(room, Regex("Room [1-9][0-9]*").matches(room))

        activity.findViewById<TextView>(R.id.btn_radio_stop).performClick()
        // Pushing and live status must already be off right after the click, before any idling, so
        // the stop has to take effect within the click itself.
        assertFalse(StreamFactory.getInstance().isPushing)
        assertFalse(LiveStatusManager.isLiving())
        waitFor("screen closed") { activity.isFinishing }
        controller.pause().stop().destroy()
        // This second check, after destroy, makes sure the teardown leaves the live status off.
        assertEquals(false, LiveStatusManager.isLiving())
    }
}
