/*
 * A single Robolectric test creates a player through QYPlayerAdapter in a bare FrameLayout and
 * attaches a listener. The listener appends a label to events for the prepared, movie-start,
 * playing, paused, stopped, error and mask callbacks, and ignores the rest. After startPlay the
 * test checks the exact event order, the state, the container's child and the tv id. It then
 * pauses and stops, checking the state after each call and that the play data is cleared.
 */
package com.velreren.zt.live.player.impl.qy

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.velreren.zt.live.player.api.LiveEventListener
import com.velreren.zt.live.player.masklayer.layers.MaskLayer
import com.velreren.zt.live.player.model.AudioTrack
import com.velreren.zt.live.player.model.LiveCommonUserData
import com.velreren.zt.live.player.model.LiveError
import com.velreren.zt.live.player.model.LiveStatus
import com.velreren.zt.live.player.model.PlaybackDataEditor
import com.velreren.zt.live.player.model.PlayerBitRate
import com.velreren.zt.live.player.model.PlayerConfigBuilder
import com.velreren.zt.live.player.model.PlayerState
import com.velreren.zt.live.player.model.TrialWatchingInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 40: the player prepares and plays a live stream on the native core's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QYPlayerAdapterTest {
    /**
     * Ordered labels, so the asserts compare the sequence of callbacks and not just their
     * presence.
     */
    private val events = mutableListOf<String>()

    /**
     * canStartPlay answers true, while onAdUIEvent and interceptVrsCode answer false.
     */
    private val listener = object : LiveEventListener {
        override fun canStartPlay() = true
        override fun onPrepared() { events += "prepared" }
        override fun onMovieStart() { events += "movieStart" }
        override fun onPlaying() { events += "playing" }
        override fun onPaused() { events += "paused" }
        override fun onStopPlay() { events += "stopped" }
        override fun onCompletion() {}
        // The error's description is kept in the label, so an unexpected error shows up in the
        // failed list comparison.
        override fun onError(error: LiveError) { events += "error " + error.description }
        override fun onSeekBegin() {}
        override fun onSeekComplete() {}
        override fun onProgressChanged(progress: Long) {}
        override fun onBufferingUpdate(stop: Boolean) {}
        override fun onVideoSizeChanged(width: Int, height: Int) {}
        override fun onAdStateChange(adState: Int) {}
        override fun onAdUIEvent(adUIEvent: Int) = false
        override fun onPlayerEvent(event: String, data: JSONObject) {}
        override fun onRateChange(changed: Boolean, from: PlayerBitRate, to: PlayerBitRate) {}
        override fun onAudioTrackChange(finished: Boolean, from: AudioTrack, to: AudioTrack) {}
        override fun onDolbyChanged() {}
        override fun onDolbyTrialEnd(trialEndTime: Long) {}
        override fun onGotCommonUserData(data: LiveCommonUserData) {}
        override fun onTrialWatchingStart(info: TrialWatchingInfo) {}
        override fun onTrialWatchingTimeOut() {}
        override fun interceptVrsCode(vrsCode: String) = false
        override fun onLiveStatusChanged(status: Int, liveStatus: LiveStatus) {}
        // A mask label in events would make the exact-list check after startPlay fail.
        override fun showMaskLayer(mask: MaskLayer) { events += "mask" }
    }

    @Test
    fun playerPreparesAndPlaysTheStream() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val player = QYPlayerAdapter().createPlayer(activity, container, 0)
        player.setLiveEventListener(listener)

        val stream = PlaybackDataEditor().setTvId("1001").setPlayAddress("rtmp://127.0.0.1/live/1001")
            .setCtype(3).build()
        // No looper is idled after this call, so all three callbacks and the PLAYING state must
        // arrive inside startPlay itself.
        player.startPlay(stream, PlayerConfigBuilder().setPlayerType(2).build())

        // Exact list: the order must be prepared, then movieStart, then playing, with no error or
        // mask in between.
        assertEquals(listOf("prepared", "movieStart", "playing"), events)
        assertEquals(PlayerState.PLAYING, player.currentState)
        // The player adds exactly one child view to the container it was given.
        assertEquals(1, container.childCount)
        assertEquals("1001", player.videoInfo.tvId)

        player.pause()
        assertEquals(PlayerState.PAUSED, player.currentState)
        // After stopPlay(true) the state is STOPPED and the player no longer holds play data.
        player.stopPlay(true)
        assertEquals(PlayerState.STOPPED, player.currentState)
        assertTrue(player.playData == null)
    }
}
