package com.velreren.game.live.watchtogether

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.velreren.game.live.R
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.interaction.IBusinessCallback
import com.velreren.live.push.ui.interaction.IPingbackCallback
import com.velreren.live.push.ui.interaction.IUserInteraction
import com.velreren.live.push.ui.net.data.LiveLinkInfo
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
import standin.BackendStandIn
import java.lang.reflect.Proxy

/**
 * Job 13 (watch-together room): the room opens as LiveMicMainActivity enters it and its mic
 * settings mute the microphone (MainActivityTest enters it from the lobby and starts the link).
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
    }

    @After
    fun stop() {
        backend.stop()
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

    companion object {
        const val CHAT = 5000L
        const val TRACK = 77L
    }
}
