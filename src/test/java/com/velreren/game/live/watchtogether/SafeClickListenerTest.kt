/*
 * Checks the setSafeOnClickListener extension against Robolectric's shadow clock. A click 400 ms
 * after an accepted one is dropped, while a click 1400 ms after it runs.
 */
package com.velreren.game.live.watchtogether

import android.os.SystemClock
import android.view.View
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SafeClickListenerTest {
    @Test
    fun secondTapWithinTheIntervalIsDropped() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.setSafeOnClickListener { clicks++ }
        // 2000 ms pass before the first click, and the listener accepts it. The second click is
        // dropped and the third accepted, so the interval is longer than 400 ms and at most 1400
        // ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000))
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        view.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        view.performClick()
        assertEquals(2, clicks)
    }
}
