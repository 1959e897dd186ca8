/*
 * Robolectric tests that open the helper screen against a local backend with a seeded chat room,
 * then check what reaches the screen: chat lines, the gift line, the watcher count, the anchor's
 * own line sent from the input dialog, and a report filed from a viewer's line. Before each test
 * the shared chat store is emptied and a user interaction is installed whose studio id matches the
 * room. waitFor repeatedly runs queued main-looper work and sleeps, giving up after 15 seconds
 * with the awaited item named in the message.
 */
package com.velreren.live.push.ui.livehelper

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import chat.ChatMessageManager
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.interaction.IUserInteraction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn

/** Job 9: the live helper shows the room's chat, its gifts and the watcher count. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZTLiveHelperActivityTest {
    private val backend = BackendStandIn()
    /**
     * Base URL returned by backend.start(), used for the direct login call.
     */
    private var base = ""

    @Before
    fun start() {
        base = backend.start()
        // The chat store is a singleton kept across tests, so it is emptied first; the first
        // test's last assertion depends on that.
        ChatMessageManager.getInstance().clear()
        // What QYLiveTool.init sets up at the app's start for the push screens.
        com.velreren.live.push.utils.DisplayHelper.init(RuntimeEnvironment.getApplication())
        QYLiveTool.setUserInteraction(object : IUserInteraction {
            override fun getDeviceId() = "device-1"
            override fun getUserId() = "900"
            override fun getUserName() = "Anchor"
            override fun getUserAvatar() = ""
            override fun getPartnerId() = 0L
            override fun getAgoraAppId() = ""
            override fun getAuthCookie() = "cookie-1"
            // The same STUDIO the gift is sent to and that the intent names as the room.
            override fun geLiveStudioId() = STUDIO
            override fun getDfpString() = "dfp-1"
        })
    }

    @After
    fun stop() {
        backend.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // check throws IllegalStateException with this message, which fails the test instead
            // of looping forever.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun chatGiftsAndWatcherCountShow() {
        // Both the chat line and the gift are put into the room before the activity starts.
        backend.chatRooms.say(CHAT, 42, "Viewer", "hello")
        backend.chatRooms.gift(CHAT, STUDIO, 43, "Giver", "rose", 10, 1)
        val intent = Intent(RuntimeEnvironment.getApplication(), ZTLiveHelperActivity::class.java)
            .putExtra(LiveHelperActivity.ROOM_ID, STUDIO)
            .putExtra(LiveHelperActivity.CHAT_ID, CHAT)
            .putExtra(LiveHelperActivity.TRACK_ID, 1L)
        val controller = Robolectric.buildActivity(ZTLiveHelperActivity::class.java, intent).setup()
        val activity = controller.get()

        val chat = activity.live_helper_zt_chat_list_view!!.findViewById<RecyclerView>(R.id.chat_rlv)
        val gifts = activity.screen_zt_gift_list_view!!.findViewById<RecyclerView>(R.id.chat_rlv)
        // The chat list is only bounded from below at two items, while the gift list must hold
        // exactly one, the rose.
        waitFor("chat and gift lines") {
            ChatMessageManager.getInstance().messages.any { it.content == "hello" } &&
                (chat.adapter?.itemCount ?: 0) >= 2 && (gifts.adapter?.itemCount ?: 0) == 1
        }
        // The two viewers in the room count as watchers.
        val count = activity.live_helper_text_view_visitor_count!!
        // Takes the first run of digits in the label, or 0 if there is none. Elvis binds tighter
        // than >=, so a label without digits counts as 0 and the wait goes on.
        waitFor("watcher count: " + count.text) { Regex("[0-9]+").find(count.text)?.value?.toInt() ?: 0 >= 2 }

        // The anchor writes in the room from the helper's input window.
        backend.addAccount("anchor@example", "pw", "Anchor")
        // Logs the new account in through the backend's login endpoint over a fresh client; the
        // response is closed unread.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("$base/apis/reglogin/login.action?email=anchor@example&passwd=pw").build()).execute().close()
        activity.live_helper_btn_chat!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The chat button opens a dialog; after the looper has run, ShadowDialog returns the most
        // recently shown one.
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.chat_edit_text).setText("hi all")
        input.findViewById<View>(R.id.chat_send_btn).performClick()
        // First the backend must hold the line under sender 51, then the screen's chat store must
        // have received it back.
        waitFor("anchor line in the room") { backend.chatRooms.messages(CHAT).contains("51:hi all") }
        waitFor("anchor line shown") { ChatMessageManager.getInstance().messages.any { it.content == "hi all" } }

        controller.pause().stop().destroy()
        // Destroying the activity is expected to empty the shared chat store.
        assertEquals(0, ChatMessageManager.getInstance().messages.size)
    }

    /** Job 10 in the helper: a tap on a viewer's line opens the user panel, which reports the viewer. */
    @Test
    fun viewerIsReportedFromTheirLine() {
        // The application's native library folder is set to its cache folder before Fresco is
        // initialised.
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir =
            RuntimeEnvironment.getApplication().cacheDir.path
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication())
        backend.chatRooms.say(CHAT, 42, "Viewer", "hello")
        val intent = Intent(RuntimeEnvironment.getApplication(), ZTLiveHelperActivity::class.java)
            .putExtra(LiveHelperActivity.ROOM_ID, STUDIO)
            .putExtra(LiveHelperActivity.CHAT_ID, CHAT)
        val controller = Robolectric.buildActivity(ZTLiveHelperActivity::class.java, intent).setup()
        val chat = controller.get().live_helper_zt_chat_list_view!!.findViewById<RecyclerView>(R.id.chat_rlv)
        var line: View? = null
        waitFor("viewer line") {
            // A RecyclerView has no child views until it is measured and laid out, so both are
            // forced on every round before searching.
            chat.measure(0, 0)
            chat.layout(0, 0, 1080, 1920)
            // A chat line is a plain TextView child whose text contains the viewer's message.
            line = (0 until chat.childCount).map { chat.getChildAt(it) }
                .firstOrNull { it is android.widget.TextView && it.text.contains("hello") }
            line != null
        }

        line!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap on the line opens the user panel; its report item opens a confirm dialog, whose
        // ok button sends the report.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_report).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // The report is matched by defendant id 42, the viewer's id given to say().
        waitFor("report") { backend.chatRooms.reports().any { it.get("defendantId").asLong == 42L } }
        controller.pause().stop().destroy()
    }

    companion object {
        /**
         * Room and studio ids shared by the backend seeding, the user interaction and the intents.
         */
        const val CHAT = 5200L
        const val STUDIO = 6200L
    }
}
