package com.velreren.live.push.ui.net.datasource

import android.app.Application
import android.os.Looper
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.net.APIConstants
import com.velreren.live.push.ui.net.LiveResult
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveDataSourceTest {
    private val backend = BackendStandIn()

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() {
        backend.stop()
    }

    /** Runs the request as the app does (answer on the main thread) and waits for it. */
    private fun <T> await(request: Observable<T>): T {
        var answer: T? = null
        var error: Throwable? = null
        request.subscribe({ answer = it }, { error = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        error?.let { throw it }
        return answer!!
    }

    @Test
    fun createdLiveIsStartedAndItsStatusReadBack() {
        val source = LiveDataSource()
        val created = await(source.createRtmpStream(1, CreateMode.PGC, 0, 7, 8, "Evening show",
            null, null, null, null, null, null, null))
        assertEquals(APIConstants.StatusCode.OK, created.code)
        val track = created.data!!.liveTrackId
        assertEquals(APIConstants.StatusCode.OK, await(source.startStream(track)).code)
        val status: LiveResult<*> = await(source.getLiveStatus(track))
        val live = status.data as com.velreren.live.push.ui.net.data.LiveStatus
        assertEquals(track, live.liveTrackId)
        assertEquals(1, live.liveMode)
        assertEquals(com.velreren.live.push.ui.net.data.LiveStatus.STATUS_LIVING, live.getStatus())
    }
}
