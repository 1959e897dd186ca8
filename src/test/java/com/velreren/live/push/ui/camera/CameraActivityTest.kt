package com.velreren.live.push.ui.camera

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import com.velreren.live.push.beauty.BeautifyFilterWrapper
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.preview.CameraPreviewContract
import com.velreren.live.push.ui.camera.preview.CameraPreviewPresenter
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.RecordInfo
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.interaction.IBusinessCallback
import com.velreren.live.push.ui.interaction.IPingbackCallback
import com.velreren.live.push.ui.interaction.IUserInteraction
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.utils.JSONUtils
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
import standin.BackendStandIn
import java.io.File
import java.lang.reflect.Proxy

/**
 * Job 7 (camera live), as far as it runs without Agora's native engine: the camera screen opens
 * on its preview with the beauty filters prepared, and the preview's "start live" step creates
 * the live on the live API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraActivityTest {

    private val backend = BackendStandIn()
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

    private inline fun <reified T> silent(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, _, _ -> null } as T

    @Before
    fun setUp() {
        backend.start()
        val app = RuntimeEnvironment.getApplication()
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
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).create().start().get()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is CameraPreviewFragment)
        assertNotNull(activity.findViewById(R.id.text_view_start_live))
        assertTrue(CameraRecordManager.getCameraDisplay() != null)
        // the filter chosen by default (index 1) is a LUT image copied from the app's assets
        val lut = BeautifyFilterWrapper.getCurLutFilter(1)
        assertTrue(lut.endsWith("qingchun_lut.png"))
        assertTrue(File(lut).length() > 0)
    }

    @Test
    fun beautySettingsChosenInTheMenuAreWhatTheNextCameraSessionStartsWith() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java)
            .putExtra("extras_recordinfo_json", recordInfoJson)
        val first = Robolectric.buildActivity(CameraActivity::class.java, intent).create().start()
        first.get().mBeautifyManager.run {
            setBeautyEffectLevel(1, 70) // smoothing
            setBeautyFilterLevel(3, 55) // the third filter at 55
            saveBeautySetting()
        }
        first.stop()

        val next = Robolectric.buildActivity(CameraActivity::class.java, intent).create().start().get()
        assertEquals(70, next.mBeautifyManager.beautyEffectModel.moPiLevel)
        assertEquals(3, next.mBeautifyManager.beautyFilterModel.filterIndex)
        assertEquals(55, next.mBeautifyManager.beautyFilterModel.filterLevel)
    }

    @Test
    fun startLiveCreatesTheLiveOnTheLiveApi() {
        val created = ArrayList<CreateLiveData?>()
        val view = object : CameraPreviewContract.View {
            override fun onOtherDeviceLiving(data: CreateLiveData) {}
            override fun onConditionsChecked(isEnable: Boolean) {}
            override fun onCachedOrientationLoaded(orientation: RecordOrientation) {}
            override fun noLiveAuth() {}
            override fun onForbidLive(banDescription: String?, banContact: String?) {}
            override fun onNoAuth() {}
            override fun onAuditing() {}
            override fun onAuthFail() {}
            override fun onStreamCreated(data: CreateLiveData?) { created.add(data) }
            override fun onLiveError(code: String, detail: String) { throw AssertionError("$code $detail") }
            override fun setLoadingIndicator(isLoading: Boolean) {}
            override fun showMessage(message: String?) {}
        }
        val info = JSONUtils.parseJSONObject(recordInfoJson, RecordInfo::class.java)!!

        CameraPreviewPresenter(LiveDataSource(), view).createLive(CreateMode.PGC, info)
        val end = System.currentTimeMillis() + 10_000
        while (created.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val live = created.single()!!
        assertTrue(live.liveTrackId > 0)
        assertEquals(live.liveTrackId + 1, live.liveStudioId)
        assertEquals(live.liveTrackId + 2, live.chatId)
        assertTrue(live.rtmpPushUrl.endsWith("/" + live.liveTrackId))
    }
}
