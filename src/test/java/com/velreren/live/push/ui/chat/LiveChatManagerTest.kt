/*
 * Runs LiveChatManager against the backend's chat rooms, acting as anchor user 900 in studio
 * STUDIO. Chat lines land in the shared ChatMessageManager singleton, which is cleared before each
 * test and read through shown(). Admin calls go through ChatRoomManager's admin service and are
 * turned into blocking calls by await. Each test connects a manager, has the backend inject
 * messages, and polls until the expected lines or notices show.
 */
package com.velreren.live.push.ui.chat

import android.app.Application
import android.os.Looper
import chat.ChatMessageManager
import chatroom.ChatRoomManager
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.interaction.IUserInteraction
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.velreren.zt.live.room.chat.ExtraInfo
import com.velreren.zt.live.room.chat.MsgInfo
import com.velreren.zt.live.room.chat.R
import com.google.gson.Gson
import com.velreren.zt.live.room.chat.ui.userview.UserInfoFragment
import io.reactivex.Observable
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn

/** Job 10: a room's chat reaches the anchor, who bans a viewer and deletes the viewer's message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveChatManagerTest {
    private val backend = BackendStandIn()
    private var manager: LiveChatManager? = null

    @Before
    fun start() {
        backend.start()
        // The message list is a process-wide singleton, so lines from an earlier test would
        // otherwise still be counted.
        ChatMessageManager.getInstance().clear()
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
    }

    @After
    fun stop() {
        manager?.release()
        backend.stop()
    }

    /**
     * Fails with IllegalStateException naming the awaited step after 15 seconds, idling the main
     * looper between tries so posted updates reach the list.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Subscribes with both success and error handlers and polls until either fires. An error is
     * rethrown so the test fails with the request's own exception, and otherwise the answer is
     * non-null.
     */
    private fun <T : Any> await(request: Observable<T>): T {
        var answer: T? = null
        var error: Throwable? = null
        request.subscribe({ answer = it }, { error = it })
        waitFor("answer") { answer != null || error != null }
        error?.let { throw it }
        return answer!!
    }

    private fun shown() = ChatMessageManager.getInstance().messages

    @Test
    fun viewerIsBannedAndTheirMessageDeleted() {
        manager = LiveChatManager(RuntimeEnvironment.getApplication()).apply {
            setChatId(CHAT)
            connectChatRoom(STUDIO)
        }
        // Connection is judged by the room's joined notice appearing among the shown lines.
        waitFor("connected") { shown().any { it.content == "可以聊天了" } }

        // The returned message id is kept for the deletion request further down.
        val msgId = backend.chatRooms.say(CHAT, 42, "Viewer", "hello")
        waitFor("viewer message") { shown().any { it.content == "hello" } }

        val admin = ChatRoomManager.getAdminService()
        await(admin.banUser(42, CHAT, STUDIO, "BU00001"))
        assertTrue(backend.chatRooms.isBanned(CHAT, 42))
        // The ban also comes back as a room notice of type 1002, and here its ban type is 1. The
        // ban made from the panel below arrives with ban type 5.
        waitFor("ban notice") { shown().any { it.msgType == 1002 && it.extraInfo.banType == 1 } }
        // After the ban, the authority answer for viewer 42 must offer an unban operation.
        assertFalse(await(admin.getAuthority(42, CHAT, STUDIO)).unBanOpAuthority.isEmpty())

        // The message id travels as text, and the first argument is left empty.
        await(admin.deleteMsg("", CHAT, STUDIO, msgId.toString()))
        waitFor("message removed") { shown().none { it.content == "hello" } }
    }

    /** The same ban, from the user panel that a tap on the viewer's line opens. */
    @Test
    fun anchorBansViewerFromTheUserPanel() {
        // The panel shows the avatar through Fresco, which the app sets up at start; Robolectric's
        // app has no native library folder, which SoLoader reads.
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir =
            RuntimeEnvironment.getApplication().cacheDir.path
        // Fresco can only be initialized after the native library folder points at a real
        // directory.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        manager = LiveChatManager(RuntimeEnvironment.getApplication()).apply {
            setChatId(CHAT)
            connectChatRoom(STUDIO)
        }
        backend.chatRooms.say(CHAT, 42, "Viewer", "hello")
        waitFor("viewer message") { shown().any { it.content == "hello" } }
        val line = shown().first { it.content == "hello" }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The panel is a dialog fragment, so its views are reached through Robolectric's latest
        // shown dialog.
        UserInfoFragment.newInstance(line, STUDIO, CHAT).show(activity.supportFragmentManager, "user")
        shadowOf(Looper.getMainLooper()).idle()
        val panel = ShadowDialog.getLatestDialog()
        val ban = panel.findViewById<TextView>(R.id.tv_ban)
        // The ban button becomes usable only after some asynchronous step, so it is polled rather
        // than clicked at once.
        waitFor("ban offered") { ban.visibility == View.VISIBLE && ban.isEnabled }

        ban.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val durations = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.layout)
        // The first child of the duration list is the first ban duration the backend offers.
        durations.getChildAt(0).performClick() // 30 minutes, the first code the stand-in offers
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        waitFor("viewer banned") { backend.chatRooms.isBanned(CHAT, 42) }
        waitFor("ban notice") { shown().any { it.msgType == 1002 && it.extraInfo.banType == 5 } }
    }

    /** The anchor's own line, shown when sent, is not shown a second time when the room echoes it back. */
    @Test
    fun echoOfTheAnchorsOwnLineIsDropped() {
        // The line is sent as user 900, the anchor's own id, and the returned id is what the echo
        // carries.
        val echoId = backend.chatRooms.sayTo(CHAT, 900, "Anchor", "my line", 900)
        // Seeds the line as already shown on send, with type 51 and the same message id, before
        // the manager connects.
        ChatMessageManager.getInstance().addMessages(mutableListOf(MsgInfo().apply {
            msgType = 51
            content = "my line"
            extraInfo = Gson().fromJson("{\"msgId\":\"$echoId\"}", ExtraInfo::class.java)
        }))
        manager = LiveChatManager(RuntimeEnvironment.getApplication()).apply {
            setChatId(CHAT)
            connectChatRoom(STUDIO)
        }
        // A later viewer line acts as a marker. Waiting for it gives the earlier echo time to be
        // delivered and handled.
        backend.chatRooms.say(CHAT, 42, "Viewer", "after")
        waitFor("later message") { shown().any { it.content == "after" } }
        // Exactly one copy means the echoed line was matched by message id and not added again.
        assertEquals(1, shown().count { it.content == "my line" })
    }

    companion object {
        const val CHAT = 5000L
        const val STUDIO = 6000L
    }
}
