package com.velreren.game.live.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velreren.game.live.R
import com.velreren.game.live.chat.ChatListView
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.interaction.IUserInteraction
import com.velreren.live.push.ui.livehelper.LiveHelperActivity
import org.junit.After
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
 * Job 9 (game live helper, opened from the game camera live): the room's chat comes in through
 * ChatFragment and the watcher count shows; job 10: a tap on a viewer's line opens the user panel,
 * whose one-day ban reaches the room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameLiveHelperActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun start() {
        backend.start()
        val app = RuntimeEnvironment.getApplication()
        com.velreren.live.push.utils.DisplayHelper.init(app)
        app.applicationInfo.nativeLibraryDir = app.cacheDir.path
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app)
        QYLiveTool.setUserInteraction(object : IUserInteraction {
            override fun getDeviceId() = "device-1"
            override fun getUserId() = "900"
            override fun getUserName() = "Anchor"
            override fun getUserAvatar() = ""
            override fun getPartnerId() = 0L
            override fun getAgoraAppId() = ""
            override fun getAuthCookie() = "cookie-1"
            override fun geLiveStudioId() = STUDIO
            override fun getDfpString() = "dfp-1"
        })
        // The game camera live that opens the helper has created this studio.
        CameraRecordManager.liveStudioId = STUDIO
    }

    @After
    fun stop() {
        CameraRecordManager.liveStudioId = 0
        backend.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun roomChatAndWatchersShowAndAViewerIsBanned() {
        backend.chatRooms.say(CHAT, 42, "Viewer", "hello")
        val intent = Intent(RuntimeEnvironment.getApplication(), GameLiveHelperActivity::class.java)
            .putExtra(LiveHelperActivity.ROOM_ID, STUDIO)
            .putExtra(LiveHelperActivity.CHAT_ID, CHAT)
        val controller = Robolectric.buildActivity(GameLiveHelperActivity::class.java, intent).setup()
        val activity = controller.get()

        val list = activity.findViewById<ChatListView>(R.id.msg_list)
        var line: TextView? = null
        waitFor("viewer line") {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            line = (0 until list.childCount).map { list.getChildAt(it) as TextView }
                .firstOrNull { it.text.toString() == "Viewer: hello" }
            line != null
        }
        val count = activity.findViewById<TextView>(R.id.live_helper_text_view_visitor_count)
        waitFor("watcher count: " + count.text) { Regex("[0-9]+").find(count.text)?.value?.toInt() ?: 0 >= 1 }

        line!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = activity.supportFragmentManager.findFragmentByTag("chatuser") as DialogFragment
        // ButterKnife's click debouncer is static and re-armed by a post to the main looper: an
        // earlier test that ended before that post ran leaves it shut, so start from an open one.
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled").run {
            isAccessible = true
            setBoolean(null, true)
        }
        panel.requireView().findViewById<TextView>(R.id.txtBanSendMsg24h).performClick()
        // Lets ButterKnife's click debouncer, shared by every bound view, take clicks again.
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("ban") { backend.chatRooms.isBanned(CHAT, 42) }
        controller.pause().stop().destroy()
    }

    companion object {
        const val CHAT = 5300L
        const val STUDIO = 6300L
    }
}
