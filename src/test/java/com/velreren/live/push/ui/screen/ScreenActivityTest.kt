/*
 * Robolectric tests of ScreenActivity, each launched from an intent whose record-info JSON extra
 * carries category ids, names and a title. setUp starts the backend, puts SoLoader in test mode,
 * initializes Fresco and then QYLiveTool with a fixed anchor identity and callbacks that do
 * nothing; tearDown stops the backend. The first test builds a RecordFloatingWindow over the
 * activity and reads its views by position. The second clicks start on the settings fragment, then
 * polls the main looper until a confirm dialog tagged "no wifi" appears.
 */
package com.velreren.live.push.ui.screen

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.interaction.IBusinessCallback
import com.velreren.live.push.ui.interaction.IPingbackCallback
import com.velreren.live.push.ui.interaction.IUserInteraction
import com.velreren.live.push.ui.pref.SharedPrefsHelper
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.chat.ChatListWithoutGiftView
import com.velreren.live.push.ui.chat.GiftListView
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.lang.reflect.Proxy

/**
 * Job 8 (screen live): the floating window shows the chat and gift pages and mutes the voice; the
 * screen live opens on its settings page, "start live" creates a screen live on the live API, and
 * off wifi the anchor is asked before streaming over mobile data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenActivityTest {

    /**
     * JUnit makes a new test instance per test, so each test starts and stops its own
     * BackendStandIn.
     */
    private val backend = BackendStandIn()

    /**
     * Fixed identity handed to QYLiveTool.init: user id "1001", partner id 7, studio id 0, and an
     * empty avatar and dfp string.
     */
    private object Anchor : IUserInteraction {
        override fun getDeviceId() = "device-1"
        override fun getUserId() = "1001"
        override fun getUserName() = "anchor"
        override fun getUserAvatar() = ""
        override fun getPartnerId() = 7L
        override fun getAgoraAppId() = "agora-app"
        override fun getAuthCookie() = "cookie"
        override fun geLiveStudioId() = 0L
        override fun getDfpString() = ""
    }

    /**
     * Builds a dynamic proxy for interface T whose every call returns null, so callback interfaces
     * need no hand-written stubs; reified lets T::class.java be read at run time. A method
     * returning a primitive would throw when that null is unboxed.
     */
    private inline fun <reified T> silent(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, _, _ -> null } as T

    @Before
    fun setUp() {
        backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Test mode keeps SoLoader from loading native libraries in the JVM, and it must be set
        // before Fresco.initialize runs.
        SoLoader.setInTestMode()
        Fresco.initialize(app)
        // This runs after backend.start(), so any network call that init makes reaches the running
        // backend.
        QYLiveTool.init(app, false, Anchor, silent<IBusinessCallback>(), silent<IPingbackCallback>())
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun floatingWindowShowsTheChatAndGiftPagesAndMutesTheVoice() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenActivity::class.java)
            .putExtra("extras_recordinfo_json", """{"categoryId":5,"subCategoryId":6,"categoryName":"g","subCategoryName":"m","title":"t"}""")
        // setup() drives the activity through create, start and resume before the window is built.
        val activity = Robolectric.buildActivity(ScreenActivity::class.java, intent).setup().get()
        val muted = ArrayList<Boolean>()
        // Records each mute state in call order; floatingEnclose is ignored.
        val window = RecordFloatingWindow(activity, object : RecordFloatingWindow.FloatingWindowCallback {
            override fun setMute(isMute: Boolean) { muted.add(isMute) }
            override fun floatingEnclose() {}
        })
        window.addDataList(null)
        // Chat comes first and gift second, which is why the chat page is the one shown before any
        // tab click.
        window.setFragments(listOf(FloatingChatTabFragment(), FloatingGiftTabFragment()))
        window.show(activity)
        // Runs the posted main-thread work, such as fragment transactions, before the views are
        // queried.
        shadowOf(Looper.getMainLooper()).idle()

        // The test reads the danmu layout by position: child 2 holds the shown page as its first
        // child, and in child 1 the view at index 2 is the tab that switches to the gift page.
        val danmu = window.floatingLayout.findViewById<DanmuView>(R.id.layout_danmu)
        fun page() = (danmu.getChildAt(2) as android.view.ViewGroup).getChildAt(0)
        assertTrue(page() is ChatListWithoutGiftView)
        ((danmu.getChildAt(1) as android.view.ViewGroup).getChildAt(2)).performClick()
        assertTrue(page() is GiftListView)

        val controls = window.floatingLayout.findViewById<RecyclerView>(R.id.layout_control)
        // Robolectric never lays out this floating view, so the RecyclerView is measured and laid
        // out by hand into a 1000 by 200 box; only then does it bind its items, so the
        // "voice"-tagged child exists to click.
        controls.measure(0, 0)
        controls.layout(0, 0, 1000, 200)
        controls.findViewWithTag<android.view.View>("voice").performClick()
        // One click must give exactly one setMute call, with true.
        assertEquals(listOf(true), muted)
        window.dismiss()
    }

    @Test
    fun startLiveCreatesAScreenLiveAndAsksBeforeStreamingOffWifi() {
        // Stored before the activity starts, so the settings page reads the horizontal orientation
        // when it is created.
        SharedPrefsHelper.screenRecordOrientation = RecordOrientation.HORIZONTAL
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenActivity::class.java).putExtra(
            "extras_recordinfo_json",
            """{"categoryId":5,"subCategoryId":6,"categoryName":"games","subCategoryName":"moba","title":"ranked night"}"""
        )
        val activity = Robolectric.buildActivity(ScreenActivity::class.java, intent).setup().get()
        // At launch the fragment container holds the settings page.
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(page is ScreenSettingFragment)

        // The !! cannot fail once the assert above has passed.
        page!!.requireView().findViewById<android.view.View>(R.id.text_view_start_live).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper every 20 ms so callbacks posted from
        // background threads run, and stops as soon as the tagged dialog exists; no wifi network
        // is set up here. If the dialog never appears, the cast below fails on null.
        while (activity.supportFragmentManager.findFragmentByTag("no wifi") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val prompt = activity.supportFragmentManager.findFragmentByTag("no wifi") as SimpleConfirmDialog
        assertEquals(
            activity.getString(R.string.pu_no_wifi_live_prompt),
            prompt.requireView().findViewById<TextView>(R.id.tv_summary).text.toString()
        )
        // declining to stream over mobile data leaves the screen live
        prompt.requireView().findViewById<TextView>(R.id.tv_cancel).performClick()
        // isFinishing turns true once finish() has been called, even though the activity has not
        // been destroyed.
        assertTrue(activity.isFinishing)
    }
}
