/*
 * A Robolectric test of the IM receive path against an IM server that is started before the test
 * and stopped after it. It initialises the IM SDK, runs IMService, makes Robolectric's bindService
 * hand back that service's binder, and creates ImClientService. It then signs in and sends a
 * message to the signed-in id. Finally it waits for ImManager.ACTION_NEW_MESSAGE on the local
 * broadcast manager and checks the single stored row.
 */
package com.velreren.game.live.im

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.iqiyi.hcim.core.im.HCConfig
import com.iqiyi.hcim.core.im.HCLogin
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.core.im.HCSender
import com.iqiyi.hcim.entity.BaseMessage
import com.iqiyi.hcim.entity.DeviceInfo
import com.iqiyi.hcim.entity.ImLoginInfo
import com.iqiyi.hcim.service.IMService
import com.velreren.game.live.database.entity.DaoManager
import com.velreren.game.live.database.entity.ImManager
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
import org.velreren.context.QyContext
import standin.ImStandIn

/** Job 10, the IM part: a message sent through IMService reaches the listener that stores it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImClientServiceTest {
    private val server = ImStandIn()

    @Before
    fun start() {
        server.start()
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Polls condition, idling the main looper and sleeping 20 ms between tries. After 20 s of real
     * time, check throws with the name of what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun messageSentThroughImServiceIsStoredAndAnnounced() {
        val app = RuntimeEnvironment.getApplication()
        QyContext.bindAppContext(app)
        HCSDK.INSTANCE.init(app, HCConfig().setAppId("live").setBusiness("live").setConnectorAddress("im"))

        // IMService starts from its stored config; ImClientService binds it and registers itself.
        val imService = Robolectric.buildService(IMService::class.java).create().startCommand(0, 1).get()
        val bind = Intent(app, IMService::class.java)
        // Robolectric does not bind services on its own. Without this mapping, a bind to IMService
        // would not receive the binder of the service built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            bind, ComponentName(app, IMService::class.java), imService.onBind(bind))
        // It is created after the mapping, so its bind to IMService is answered with imService's
        // binder.
        Robolectric.buildService(ImClientService::class.java).create()

        var signedIn = false
        // The callback arrives asynchronously, so success sets a flag that is polled below.
        // onFailure throws with the result code's message.
        HCLogin.INSTANCE.login(ImLoginInfo("1001", "token-1001", ImLoginInfo.LoginType.manual), DeviceInfo(),
            object : HCLogin.LoginCallback {
                override fun onSuccess() { signedIn = true }
                override fun onFailure(code: HCLogin.ResultCode) = error("sign-in failed: " + code.message)
            })
        waitFor("sign-in") { signedIn }

        var announced = 0
        // The receiver is registered only after sign-in, so it counts only broadcasts sent from
        // this point on.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { announced++ }
        }, IntentFilter(ImManager.ACTION_NEW_MESSAGE))

        HCSender.INSTANCE.sendMessage(BaseMessage().setTo("1001").setBody("hello room"))
        waitFor("the message") { announced > 0 }

        val stored = DaoManager.getInstance().daoSession.imMessageDao.loadAll()
        // The table must hold exactly the one message just sent, so an empty table or a stored
        // duplicate fails.
        assertEquals(listOf("hello room"), stored.map { it.content })
        // fromUid must be the id that signed in above. The next line expects the first stored row
        // to get store id 1.
        assertEquals("1001", stored[0].fromUid)
        assertEquals(1L, stored[0].storeId)
    }
}
