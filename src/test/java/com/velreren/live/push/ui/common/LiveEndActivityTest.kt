/*
 * Robolectric test that builds the live end screen from a stop answer parsed by Gson, checks the
 * four figure rows, and then checks that the back button reports to the business callback and
 * closes the screen. The callback is a dynamic proxy installed globally through QYLiveTool before
 * the activity starts, so tearDown must clear it or later tests would still see it.
 */
package com.velreren.live.push.ui.common

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.interaction.IBusinessCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * Job 7 (camera live), its end: the stop answer of the live API opens the live end screen with
 * the stream's figures, and its button hands the anchor back to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveEndActivityTest {

    @After
    fun tearDown() {
        QYLiveTool.setBusinessCallback(null)
    }

    @Test
    fun showsTheStoppedStreamsFiguresAndGoesHome() {
        val wentHome = ArrayList<Any?>()
        // Every proxied call returns null. Only goHome is recorded, with its first argument, which
        // the test expects to be the activity itself.
        QYLiveTool.setBusinessCallback(Proxy.newProxyInstance(
            IBusinessCallback::class.java.classLoader, arrayOf(IBusinessCallback::class.java)
        ) { _, method, args ->
            if (method.name == "goHome") wentHome.add(args[0])
            null
        } as IBusinessCallback)
        // liveDuration is read as milliseconds: 3725000 ms is 3725 s, that is 1 h 2 min 5 s, which
        // the screen shows as 01:02:05.
        val stop = Gson().fromJson(
            "{\"liveDuration\":3725000,\"peakPopularity\":8800,\"increasedFollowerCount\":12,\"increasedIncome\":3.45}",
            StopLiveData::class.java
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveEndActivity::class.java)
            .putExtra("extras_stop_live_data", stop)

        val activity = Robolectric.buildActivity(LiveEndActivity::class.java, intent).setup().get()

        // Each figure is an included row found by its own id. Title and content are then looked up
        // inside that row, since every row reuses the same inner ids.
        fun item(id: Int) = activity.findViewById<android.view.View>(id)
        fun text(id: Int, part: Int) = item(id).findViewById<TextView>(part).text.toString()
        assertEquals(activity.getString(R.string.pu_duration), text(R.id.live_duration, R.id.title))
        assertEquals("01:02:05", text(R.id.live_duration, R.id.content))
        assertEquals("8800", text(R.id.peak_popularity, R.id.content))
        assertEquals("12", text(R.id.increased_follower_count, R.id.content))
        // The income is shown rounded to one decimal place: 3.45 becomes 3.5, not 3.4.
        assertEquals("3.5", text(R.id.increased_income, R.id.content))

        activity.findViewById<TextView>(R.id.back_to_home).performClick()
        assertEquals(1, wentHome.size)
        assertSame(activity, wentHome[0])
        // The button both reports home and finishes the screen.
        assertTrue(activity.isFinishing)
    }
}
