package authresult

import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.ZTAnchorInfo

/**
 * The authentication result screen: what the presenter tells it about one partner.
 */
interface AnchorAuthResultView : IToastView {
    /** The anchor's info for the partner was loaded again. */
    fun onAnchorInfoLoaded(partner: ZTAnchorInfo.PartnerInfo)

    /** The silent (liveness) authentication failed; the partner's status tells what is left. */
    fun onAuthFailed(status: PartnerStatus?)

    /** The partner's authentication status as the server has it now. */
    fun onAuthStatusUpdated(status: PartnerStatus?)
}
