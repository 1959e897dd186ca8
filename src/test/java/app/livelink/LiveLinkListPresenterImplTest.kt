/*
 * Runs the list presenter against a reflective data source that answers each list request with one
 * canned result, and records in a plain view what the presenter passes on. The canned JSON is
 * parsed by the app's ConverterFactory, so the test covers that parsing as well as the presenter's
 * split between success and error codes. The asked list keeps each request's first argument, so
 * the status filter the presenter asks for can be checked.
 */
package app.livelink

import android.app.Application
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.type.ConverterFactory
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * Job 12 (live link lobby): the main screen's presenter asks the live API for the anchor's live
 * links (status 2) and hands the list, or the failure, to the view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveLinkListPresenterImplTest {

    /**
     * Records only the list callbacks; the message and loading calls are ignored because no
     * assertion reads them.
     */
    private class ListView : LiveLinkListView {
        var links: List<LiveLinkInfo>? = null
        var errors = 0
        override fun onLinkListSuccess(data: List<LiveLinkInfo>?) {
            links = data
        }

        override fun onLinkListError() {
            errors++
        }

        override fun showMessage(message: String?) {}
        override fun setLoadingIndicator(isLoading: Boolean) {}
    }

    /**
     * Shared by the proxy and the assertions: one entry per fetchLiveLinkList call, holding its
     * first argument.
     */
    private val asked = mutableListOf<Any?>()

    /** The live API's answer, read by the app's own converter as the request would read it. */
    private fun source(json: String): ILiveDataSource {
        // The anonymous subclass keeps the full generic type, so the converter can build a list of
        // LiveLinkInfo inside the result.
        val type = object : ResultType<LiveResult<List<LiveLinkInfo>>>() {}.type
        val answer: LiveResult<List<LiveLinkInfo>> = ConverterFactory.create().convertObject(json, type)
        return Proxy.newProxyInstance(ILiveDataSource::class.java.classLoader, arrayOf(ILiveDataSource::class.java)) { _, method, args ->
            if (method.name != "fetchLiveLinkList") throw UnsupportedOperationException(method.name)
            asked.add(args[0])
            // The same parsed answer is emitted on each subscription, and the assertions run right
            // after loadLiveLinkList returns, so they rely on the presenter delivering it without
            // waiting.
            Observable.just(answer)
        } as ILiveDataSource
    }

    @Test
    fun linksFromTheLiveApiReachTheView() {
        val view = ListView()
        val json = """{"code":"A00000","msg":"","data":[{"title":"Evening link","status":1,"startTime":1700000000000}]}"""
        LiveLinkListPresenterImpl(source(json), view).loadLiveLinkList()

        // The presenter asks for status 2 even though the link that comes back carries status 1;
        // the view gets the status as parsed, not the one asked for.
        assertEquals(listOf<Any?>(2), asked)
        assertEquals("Evening link", view.links!![0].title)
        assertEquals(1, view.links!![0].status)
        assertEquals(0, view.errors)
    }

    @Test
    fun anErrorCodeTellsTheViewTheListFailed() {
        val view = ListView()
        // The JSON has no data field: with an error code the view gets exactly one error and
        // onLinkListSuccess is not called, so links stays null.
        LiveLinkListPresenterImpl(source("""{"code":"E00001","msg":"no auth"}"""), view).loadLiveLinkList()

        assertEquals(1, view.errors)
        assertNull(view.links)
    }
}
