/*
 * Drives CameraActivity under Robolectric against the backend. It covers opening on the preview,
 * persisting beauty settings between sessions, and going live. Setup starts the backend, puts
 * Fresco into a test-mode SoLoader and initializes the live tool with a fixed anchor identity and
 * do-nothing callbacks. The live test fakes a connected non-wifi network, confirms the warning
 * dialog, then polls the live API until the live reports as living. Every activity is expected to
 * start from the record info JSON extra.
 */
package com.velreren.live.push.ui.camera

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import com.velreren.live.push.beauty.BeautifyFilterWrapper
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.interaction.IBusinessCallback
import com.velreren.live.push.ui.interaction.IPingbackCallback
import com.velreren.live.push.ui.interaction.IUserInteraction
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.BackendStandIn
import java.io.File
import java.lang.reflect.Proxy

/**
 * Job 7 (camera live): the camera screen opens on its preview with the beauty filters prepared,
 * the preview's "start live" step creates the live on the live API, and the live starts once the
 * RTC engine has published the camera's first frame.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraActivityTest {

    private val backend = BackendStandIn()
    /**
     * Category and title data the activity reads from the extras_recordinfo_json extra.
     */
    private val recordInfoJson =
        """{"categoryId":3,"subCategoryId":4,"categoryName":"games","subCategoryName":"chess","title":"evening chess"}"""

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
     * A dynamic proxy for the interface T that answers every method call with null, so the
     * business and pingback callbacks do nothing.
     */
    private inline fun <reified T> silent(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, _, _ -> null } as T

    @Before
    fun setUp() {
        backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Set before Fresco.initialize, so that Fresco's setup goes through SoLoader's test mode.
        SoLoader.setInTestMode()
        Fresco.initialize(app)
        QYLiveTool.init(app, false, Anchor, silent<IBusinessCallback>(), silent<IPingbackCallback>())
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun cameraScreenOpensOnThePreviewWithTheBeautyFiltersReady() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra("extras_recordinfo_json", recordInfoJson)
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is CameraPreviewFragment)
        assertNotNull(activity.findViewById(R.id.text_view_start_live))
        // A display object exists once the preview is set up.
        assertTrue(CameraRecordManager.getCameraDisplay() != null)
        // the filter chosen by default (index 1) is a LUT image copied from the app's assets
        val lut = BeautifyFilterWrapper.getCurLutFilter(1)
        assertTrue(lut.endsWith("qingchun_lut.png"))
        // A non-empty file shows that the asset's bytes were actually written, not just a path
        // returned.
        assertTrue(File(lut).length() > 0)
    }

    @Test
    fun beautySettingsChosenInTheMenuAreWhatTheNextCameraSessionStartsWith() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra("extras_recordinfo_json", recordInfoJson)
        val first = Robolectric.buildActivity(CameraActivity::class.java, intent).setup()
        // Smoothing is set to 70, and filter 3 to level 55, then saved. The activity is destroyed
        // before the next one reads them, so the values must survive outside the activity
        // instance.
        first.get().mBeautifyManager.run {
            setBeautyEffectLevel(1, 70) // smoothing
            setBeautyFilterLevel(3, 55) // the third filter at 55
            saveBeautySetting()
        }
        first.pause().stop().destroy()

        val next = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        assertEquals(70, next.mBeautifyManager.beautyEffectModel.moPiLevel)
        assertEquals(3, next.mBeautifyManager.beautyFilterModel.filterIndex)
        assertEquals(55, next.mBeautifyManager.beautyFilterModel.filterLevel)
    }

    @Test
    fun theLiveStartsOnceTheEngineHasPublishedTheCamerasFirstFrame() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra("extras_recordinfo_json", recordInfoJson)
        val life = Robolectric.buildActivity(CameraActivity::class.java, intent).setup()
        val activity = life.get()
        // a device on a network with internet (not wifi: the screen asks before streaming)
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is given the internet capability but no wifi transport, which makes the
        // start step ask before streaming.
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        activity.findViewById<View>(R.id.text_view_start_live).performClick()
        // The dialog appears after asynchronous work, so it is polled for rather than looked up at
        // once.
        waitFor { activity.supportFragmentManager.findFragmentByTag("no wifi") != null }
        (activity.supportFragmentManager.findFragmentByTag("no wifi") as SimpleConfirmDialog)
            .requireView().findViewById<View>(R.id.tv_ok).performClick()

        var status: LiveStatus? = null
        waitFor {
            // Each try sends a fresh status request. An answer that arrives asynchronously is
            // picked up by the check on a later try.
            LiveDataSource().getLiveStatus(null).subscribe { status = it.data }
            status?.getStatus() == LiveStatus.STATUS_LIVING
        }
        // Once living, the container holds the live fragment in place of the preview.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is CameraLiveFragment)
        // The screen's end leaves the live's chat, so that a later test's room is joined afresh.
        life.pause().stop().destroy()
    }

    /**
     * Unlike a plain poll, this fails the test through the assertion once 10 seconds pass without
     * the condition holding.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
