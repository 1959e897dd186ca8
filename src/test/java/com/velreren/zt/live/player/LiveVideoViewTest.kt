/*
 * One Robolectric test places a LiveVideoView, with a DefaultControllerView added as a child, into
 * a plain activity on a faked wifi connection. It forwards the activity lifecycle to the view by
 * hand and starts a stream. It then checks the state, the screen-on flag, the screen mode and the
 * video and mask containers, and pauses.
 */
package com.velreren.zt.live.player

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.ViewGroup
import com.velreren.zt.live.player.model.PlaybackDataEditor
import com.velreren.zt.live.player.model.PlayerConfigBuilder
import com.velreren.zt.live.player.model.PlayerState
import com.velreren.zt.live.player.ui.DefaultControllerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/** Job 40: the video view, with its default controller, plays a live stream on the native core's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveVideoViewTest {
    @Test
    fun videoViewPlaysAStreamAndItsControllerUncoversIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Makes the active network a connected wifi network, so network checks in the player see
        // wifi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        val videoView = LiveVideoView(activity)
        videoView.addView(DefaultControllerView(activity))
        activity.setContentView(videoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        // Lets the attach and layout work posted by setContentView run before the lifecycle calls.
        shadowOf(Looper.getMainLooper()).idle()
        // The view gets its lifecycle only through these calls, made in the order an activity goes
        // through them.
        videoView.onActivityCreate()
        videoView.onActivityStart()
        videoView.onActivityResume()

        val stream = PlaybackDataEditor().setTvId("1001").setPlayAddress("rtmp://127.0.0.1/live/1001")
            .setCtype(3).build()
        videoView.startPlay(stream, PlayerConfigBuilder().setPlayerType(2).build())
        // Runs the player callbacks posted to the main thread before the state is asserted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PlayerState.PLAYING, videoView.currentState)
        assertTrue(videoView.keepScreenOn)
        assertEquals(ScreenMode.PORTRAIT, videoView.screenMode)
        // After start, the video container holds exactly one child view.
        assertEquals(1, videoView.findViewById<ViewGroup>(R.id.qy_video_view).childCount)
        // The loading mask went when the movie started.
        assertEquals(0, videoView.findViewById<ViewGroup>(R.id.container_mask).childCount)

        videoView.pause()
        assertEquals(PlayerState.PAUSED, videoView.currentState)
        // keepScreenOn follows the play state: true while playing, false once paused.
        assertFalse(videoView.keepScreenOn)
    }
}
