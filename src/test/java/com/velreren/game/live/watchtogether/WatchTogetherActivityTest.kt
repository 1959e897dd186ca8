package com.velreren.game.live.watchtogether

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.velreren.danmaku.controller.IDanmakuView
import com.velreren.game.live.R
import com.velreren.game.live.danmaku.DanmakuController
import com.velreren.game.live.watchtogether.achievement.AchievementDataMgr
import com.velreren.live.push.ui.chat.LiveChatManager
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.interaction.IBusinessCallback
import com.velreren.live.push.ui.interaction.IPingbackCallback
import com.velreren.live.push.ui.interaction.IUserInteraction
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.utils.support.NotificationCenter
import org.junit.After
import org.junit.Assert.assertTrue
import org.velreren.video.module.PassportModuleRegister
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import standin.BackendStandIn
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Job 13 (watch-together room): the room opens as LiveMicMainActivity enters it and its mic
 * settings mute the microphone; the room's chat room and danmaku controller, joined as the room
 * joins them once its link is created (the backend stand-in answers no link creation), carry a
 * viewer's float danmaku from the chat room onto the danmaku view, which draws it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatchTogetherActivityTest {
    private val backend = BackendStandIn()

    private object Anchor : IUserInteraction {
        override fun getDeviceId() = "device-1"
        override fun getUserId() = "900"
        override fun getUserName() = "Anchor"
        override fun getUserAvatar() = ""
        override fun getPartnerId() = 0L
        override fun getAgoraAppId() = "agora-app"
        override fun getAuthCookie() = "cookie-1"
        override fun geLiveStudioId() = 0L
        override fun getDfpString() = "dfp-1"
    }

    private inline fun <reified T> silent(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, _, _ -> null } as T

    @Before
    fun start() {
        backend.start()
        val app = RuntimeEnvironment.getApplication()
        QYLiveTool.init(app, false, Anchor, silent<IBusinessCallback>(), silent<IPingbackCallback>())
        // The room shows pictures through Fresco, which the app sets up at start; Robolectric's app
        // has no native library folder, which SoLoader reads.
        app.applicationInfo.nativeLibraryDir = app.cacheDir.path
        Fresco.initialize(app)
        // The passport module answers who is signed in, registered as the app registers it at start.
        PassportModuleRegister.registerPassportModule(app, app.packageName)
        // A device model on which the room draws danmaku on a Canvas view rather than through GL.
        ShadowBuild.setModel("MI PLAY")
    }

    private var chat: LiveChatManager? = null

    @After
    fun stop() {
        chat?.release()
        backend.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun theRoomOpensAndItsMicSettingsMuteTheMicrophone() {
        val link = Gson().fromJson(
            """{"liveTrackId":$TRACK,"chatId":$CHAT,"title":"movie night","mcuType":1,"mcuSubType":1,
               "agoraDetail":{"appId":"agora-app","channel":"link$TRACK","agoraUid":900,"pubToken":"token-1"}}""",
            LiveLinkInfo::class.java
        )
        // as LiveMicMainActivity enters the room
        val intent = Intent(RuntimeEnvironment.getApplication(), WatchTogetherActivity::class.java)
            .putExtra("live_link_info", link)
        val controller = Robolectric.buildActivity(WatchTogetherActivity::class.java, intent).setup()
        val room = controller.get()
        room.findViewById<View>(R.id.iv_volume).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val mic = room.supportFragmentManager.findFragmentByTag("MicSetting") as MicSettingDialog
        mic.requireView().findViewById<View>(R.id.iv_mic_switch).performClick()
        assertTrue(WatchTogetherDataManager.isMute)
        controller.pause().stop().destroy()
    }

    @Test
    fun floatDanmakuFromTheChatRoomFliesOverTheRoom() {
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As the room does once its link is created: it joins the link's chat room and listens
        // for the achievement messages, float danmaku among them.
        chat = LiveChatManager(room).apply {
            setChatId(CHAT)
            connectChatRoom(0L)
        }
        AchievementDataMgr.getInstance().fetchAchievementData(TRACK) { }
        // As initDanmakuController does: the controller, its view in the room, shown.
        val controller = DanmakuController(room) { null }
        val view = controller.createView(room)
        room.setContentView(FrameLayout(room).apply { addView(view) })
        controller.show()
        val danmakuView = view as IDanmakuView
        waitFor("danmaku view prepared") { danmakuView.isPrepared }

        backend.chatRooms.floatDanmaku(CHAT, 42, "Viewer", "what a scene")
        waitFor("float danmaku through the chat room") { backend.chatRooms.messages(CHAT).isNotEmpty() }
        val frame = Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888))
        view.layout(0, 0, 1080, 600)
        waitFor("danmaku on screen") {
            // The float effect's pictures are ready (the room downloads them with its achievement
            // data): the danmaku held back until then go on screen.
            NotificationCenter.getInstance().postNotificationName(R.id.NID_FLOAT_DANMAKU_RES_READY)
            view.draw(frame)
            val shown = danmakuView.currentVisibleDanmakus
            shown != null && !shown.isEmpty && shown.first().text.toString() == "Viewer: what a scene"
        }
        controller.onDestroy()
    }

    companion object {
        const val CHAT = 5000L
        const val TRACK = 77L
    }
}
