/*
 * Robolectric test that serves one fixed programme list from a local backend and runs the
 * presenter for studio 1001 against a recording view. It checks the two titles, a track id and the
 * exact single request sent. The view's other callbacks are ignored, and the backend is stopped
 * after the test.
 */
package com.velreren.live.push.ui.programme

import android.app.Application
import com.velreren.live.push.ui.net.LocalBackend
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 15 (programme schedule): the main screen's programme presenter loads the studio's
 * programme list from the programme API and hands it to its view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgrammeDataPresenterTest {

    /**
     * Only this path has an answer; any other path gets an E00404 error code.
     */
    private val backend = LocalBackend(mapOf(
        "/v1/live/programme/list" to """{"code":"A00000","data":[{"title":"Morning show","liveTrackId":31},{"title":"Night talk","liveTrackId":32}]}"""
    ))

    @After
    fun tearDown() = backend.stop()

    @Test
    fun programmeListOfTheStudioReachesTheView() {
        val loaded = ArrayList<ProgrammeDetailInfo>()
        val view = object : ProgrammeDataContract.View {
            override fun onProgrammeDetailListLoaded(data: List<ProgrammeDetailInfo>) {
                loaded.addAll(data)
            }

            override fun onLiveStatusRetrieved(liveStatus: LiveStatus) {}
            override fun onProgrammeStopped() {}
            override fun showMessage(message: String?) {}
            override fun setLoadingIndicator(isLoading: Boolean) {}
        }

        ProgrammeDataPresenter(ProgrammeDataSource(), view).getProgrammeDetailList(1001)
        // Runs the main looper for up to 10 seconds, until the view has received data.
        backend.awaitOnMain { loaded.isNotEmpty() }

        assertEquals(listOf("Morning show", "Night talk"), loaded.map { it.title })
        assertEquals(32L, loaded[1].liveTrackId)
        // There must be exactly one request: a GET with the studio id as liveStudioId in the query
        // and an empty body.
        assertEquals("GET /v1/live/programme/list?liveStudioId=1001|", backend.requests.single())
    }
}
