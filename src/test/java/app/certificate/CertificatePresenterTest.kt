/*
 * Tests CertificatePresenter with a recording view and a data source built as a dynamic proxy that
 * returns one PublishSubject. This lets each test decide when an answer arrives, and whether it
 * arrives at all.
 */
package app.certificate

import android.app.Application
import com.velreren.live.push.ui.certificate.data.AnchorSensitiveInfo
import com.velreren.live.push.ui.certificate.data.ArtificialData
import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.certificate.datasource.datasource.ICertificateDataSource
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.type.ConverterFactory
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * Job 17 (anchor authentication): the auth info page's presenter asks the certificate API for
 * the anchor's state with a partner and shows it; leaving the page drops an answer still on its
 * way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertificatePresenterTest {

    /**
     * Records each partner status shown and ignores the other view callbacks.
     */
    private class AuthView : CertificateView {
        val statuses = mutableListOf<PartnerStatus>()
        override fun showPartnerStatus(partnerStatus: PartnerStatus) {
            statuses.add(partnerStatus)
        }

        override fun showArtificialResult(artificialData: ArtificialData) {}
        override fun showSensitiveInfo(sensitiveInfo: AnchorSensitiveInfo) {}
        override fun onVerifyIdCardSuccess() {}
        override fun showMessage(message: String?) {}
    }

    /**
     * A PublishSubject passes an item only to observers subscribed when onNext runs, so an answer
     * sent after unsubscribing reaches nobody.
     */
    private val answers = PublishSubject.create<LiveResult<PartnerStatus>>()
    private val asked = mutableListOf<Any?>()

    /**
     * Any method other than getPartnerStatus throws, so a presenter call to another endpoint fails
     * the test. getPartnerStatus logs its first argument and returns the shared subject.
     */
    private val source = Proxy.newProxyInstance(ICertificateDataSource::class.java.classLoader,
            arrayOf(ICertificateDataSource::class.java)) { _, method, args ->
        if (method.name != "getPartnerStatus") throw UnsupportedOperationException(method.name)
        asked.add(args[0])
        answers
    } as ICertificateDataSource

    /**
     * Parses JSON through the app's converter; the anonymous ResultType subclass carries the
     * generic type LiveResult<PartnerStatus>.
     */
    private fun answer(json: String): LiveResult<PartnerStatus> =
            ConverterFactory.create().convertObject(json, object : ResultType<LiveResult<PartnerStatus>>() {}.type)

    @Test
    fun thePartnerStatusFromTheApiIsShown() {
        val view = AuthView()
        CertificatePresenter(view, source).loadPartnerStatus("7")
        answers.onNext(answer("""{"code":"A00000","data":{"partnerId":7,"partnerName":"Studio","anchorStatus":1}}"""))

        // The partner id passed to loadPartnerStatus reaches the data source once and unchanged.
        assertEquals(listOf<Any?>("7"), asked)
        assertEquals(1, view.statuses.size)
        assertEquals("Studio", view.statuses[0].partnerName)
        assertEquals(1, view.statuses[0].anchorStatus)
    }

    @Test
    fun anAnswerAfterUnsubscribeIsDropped() {
        val view = AuthView()
        val presenter = CertificatePresenter(view, source)
        presenter.loadPartnerStatus("7")
        presenter.unSubscribe()
        answers.onNext(answer("""{"code":"A00000","data":{"partnerId":7}}"""))

        assertTrue(view.statuses.isEmpty())
        // Having no observers left shows that unSubscribe disposed the subscription to the answer
        // stream.
        assertTrue(!answers.hasObservers())
    }
}
