/*
 * Loads the anchor's partner list from the certificate data source and shows it on the view; the
 * request goes through Unsubscribable's subscribe with a LiveSubscriber built on the view, and
 * only the success answer is handled here.
 */
package certificate

import com.velreren.game.live.base.Unsubscribable
import com.velreren.live.push.ui.certificate.data.PartnerListData
import com.velreren.live.push.ui.certificate.datasource.datasource.ICertificateDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class CertificatePresenterImpl(
    private val view: CertificateView,
    private val dataSource: ICertificateDataSource
) : Unsubscribable(), CertificatePresenter {

    /** Asks the server for the partner list; an empty answer shows an empty list. */
    override fun load() {
        subscribe(dataSource.getPartnerList(), object : LiveSubscriber<List<PartnerListData>>(view) {
            override fun onSuccess(data: List<PartnerListData>?) {
                view.showPartnerList(data ?: emptyList())
            }
        })
    }
}
