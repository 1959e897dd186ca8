/*
 * Screen callbacks for loaded partner info and for bind or unbind results, on top of the
 * IToastView and LoadingView contracts.
 */
package live.partner

import com.velreren.game.live.base.LoadingView
import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.ZTAnchorInfo

interface PartnerView : IToastView, LoadingView {
    fun onPartnerInfoLoaded(partnerInfo: ZTAnchorInfo.PartnerInfo)
    fun onPartnerBound(partnerStatus: PartnerStatus?)
    fun onPartnerUnbound(partnerStatus: PartnerStatus?)
}
