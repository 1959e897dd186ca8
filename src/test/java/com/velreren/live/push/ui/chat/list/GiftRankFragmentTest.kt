/*
 * Checks that gifts pushed into a chat room show up in both the gift history list and the studio's
 * gift ranking. A LiveChatManager connected to the room receives two gifts from the backend. Those
 * gifts fill GiftHistorySource, a shared source that is reset before each test. RecordFragment and
 * RankFragment are then attached to a bare activity. The record list reads the already filled
 * history, while the ranking waits on its own request and is laid out by hand so its first row can
 * be read.
 */
package com.velreren.live.push.ui.chat.list

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import chat.ChatMessageManager
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.chat.LiveChatManager
import com.velreren.live.push.ui.interaction.IUserInteraction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn

/** Job 11: gifts given in the room show in the gift history and in the studio's gift ranking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftRankFragmentTest {
    private val backend = BackendStandIn()
    private var manager: LiveChatManager? = null

    @Before
    fun start() {
        backend.start()
        ChatMessageManager.getInstance().clear()
        // The gift history is held outside any instance, so gifts from an earlier test would
        // otherwise still be counted.
        GiftHistorySource.destroy()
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

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun giftsShowInHistoryAndRanking() {
        // The activity is built but not set up, and is used only as the manager's context.
        manager = LiveChatManager(Robolectric.buildActivity(FragmentActivity::class.java).get()).apply {
            setChatId(CHAT)
            connectChatRoom(STUDIO)
        }
        backend.chatRooms.gift(CHAT, STUDIO, 7, "Rose fan", "rose", 10, 3)
        backend.chatRooms.gift(CHAT, STUDIO, 8, "Car fan", "car", 100, 1)
        // Both gifts must be in the history before the fragments are added, since the record list
        // reads it when created.
        waitFor("gift history") { GiftHistorySource.giftMessages.size == 2 }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val record = RecordFragment.newInstance()
        val rank = RankFragment.newInstance(STUDIO, 1)
        // A container with the content id gives both fragments a parent view. commitNow makes
        // their views exist before the next line.
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.content })
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, record).add(android.R.id.content, rank).commitNow()

        val records = record.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, records.adapter!!.itemCount)

        val ranking = rank.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The ranking fills from an asynchronous request, so its item count is polled.
        waitFor("ranking") { (ranking.adapter?.itemCount ?: 0) == 2 }
        // The RecyclerView is measured and laid out by hand because it creates no view holders
        // before a layout pass. Without this, findViewHolderForAdapterPosition would return null.
        ranking.measure(0, 0)
        ranking.layout(0, 0, 1000, 2000)
        val top = ranking.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Car fan", top.findViewById<TextView>(R.id.nick_name).text.toString())
        // The asserted ranking puts user 8, "Car fan", in first place.
        assertEquals("1", top.findViewById<TextView>(R.id.rank).text.toString())
    }

    companion object {
        const val CHAT = 5100L
        const val STUDIO = 6100L
    }
}
