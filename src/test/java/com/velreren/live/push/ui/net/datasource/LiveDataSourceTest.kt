package com.velreren.live.push.ui.net.datasource

import android.app.Application
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StartLiveData
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.LocalBackend
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 7 (camera live): the live API calls that create and start a stream go through the
 * live-push HTTP stack to the backend and come back as LiveResult to a LiveSubscriber.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveDataSourceTest {

    private val backend = LocalBackend(mapOf(
        "/v1/live/start" to """{"code":"A00000","data":{"chatId":"88","rtmpPushUrl":"rtmp://push/1","liveTrackId":7}}""",
        "/v1/live/create" to """{"code":"A00012","msg":"anchor banned","data":null}"""
    ))

    @After
    fun tearDown() = backend.stop()

    @Test
    fun startStreamPostsTheTrackAndDeliversTheStartData() {
        var started: StartLiveData? = null
        LiveDataSource().startStream(7).subscribe(object : LiveSubscriber<StartLiveData>(null) {
            override fun onSuccess(data: StartLiveData?) {
                started = data
            }
        })
        backend.awaitOnMain { started != null }

        assertEquals(88L, started!!.getChatRoomId())
        assertEquals("rtmp://push/1", started!!.getRtmpPushUrl())
        assertEquals("POST /v1/live/start?|liveTrackId=7", backend.requests.single())
    }

    @Test
    fun createWithTheBannedCodeGoesToOnErrorCodeWithoutAToast() {
        var code: String? = null
        val shown = ArrayList<String>()
        val view = object : IToastView {
            override fun showMessage(message: String?) {
                shown.add(message ?: "")
            }
        }
        LiveDataSource().createRtmpStream(1, CreateMode.PGC, 0, 3, 4, "title", null, "", null, 1, null, null, 2)
            .subscribe(object : LiveSubscriber<CreateLiveData>(view) {
                override fun onSuccess(data: CreateLiveData?) {
                }

                override fun onErrorCode(code: String?, message: String?, data: CreateLiveData?) {
                    super.onErrorCode(code, message, data)
                    code.also { c -> codes.add(c ?: "") }
                }
            })
        backend.awaitOnMain { codes.isNotEmpty() }
        code = codes.single()

        assertEquals("A00012", code)
        assertTrue(shown.isEmpty())
        val sent = backend.requests.single()
        assertTrue(sent, sent.startsWith("POST /v1/live/create?|") && sent.contains("categoryId=3"))
        // a track id of 0 and an empty image id are left out of the request
        assertFalse(sent, sent.contains("liveTrackId") || sent.contains("imageId"))
    }

    private val codes = ArrayList<String>()
}
