/*
 * Checks that DrawDataViewModel picks the running round of a live's timed draw and reads that
 * round's result. The backend is seeded for live 77 with two rounds under draw 5. Round 9 runs
 * from a minute ago to a minute from now, and round 10 starts only when round 9 ends. The model is
 * given the live id, loads the draw configuration and then fetches results, and the test polls
 * after each request until the answer lands.
 */
package com.velreren.game.live.watchtogether.redpacket

import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrawDataViewModelTest {
    private val backend = BackendStandIn()

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Polls for up to 10 seconds, idling the main looper between tries so that values posted from
     * background work reach the LiveData. On timeout it just returns, so the next assertion fails
     * instead.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Job 14: the room loads the live's timed draws, picks the running session and reads its result. */
    @Test
    fun runningSessionIsPickedAndItsResultRead() {
        val now = System.currentTimeMillis()
        // Round 9's window, now minus 60 s to now plus 60 s, contains the current time, which
        // makes it the one the model should select over round 10.
        backend.addTimedDraw(77, 5, 9, "Lucky hour", "go", now - 60_000, now + 60_000, 1)
        backend.addTimedDraw(77, 5, 10, "Late draw", "again", now + 60_000, now + 120_000, 1)
        val model = DrawDataViewModel()
        model.setLiveTrackId(77)

        model.fetchDrawConfig(77)
        waitFor { model.timedDrawData.value != null }
        assertEquals(5L, model.getTimedDrawId())
        assertEquals(9L, model.getCurrentTimedDrawConfig()!!.timedId)

        var fetched = false
        model.fetchDrawResult { fetched = true }
        waitFor { fetched }
        val result = model.drawResultData.value!![9L]!!
        // Status 2 is the value TimedDrawTest also expects for a round whose window contains the
        // current time.
        assertEquals(2, result.getStatus())
        assertFalse(result.isJoined())
    }
}
