package certificate

import com.velreren.live.push.ui.certificate.data.PartnerListData
import com.velreren.live.push.ui.net.IToastView

/**
 * The screen that lists the anchor's partners.
 */
interface CertificateView : IToastView {
    fun showPartnerList(partners: List<PartnerListData>)
}
