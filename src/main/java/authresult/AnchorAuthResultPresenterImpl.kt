package authresult

import com.velreren.game.live.base.Unsubscribable
import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.certificate.datasource.datasource.ICertificateDataSource
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class AnchorAuthResultPresenterImpl(
    private val liveDataSource: ILiveDataSource,
    private val certificateDataSource: ICertificateDataSource,
    private val view: AnchorAuthResultView
) : Unsubscribable(), AnchorAuthResultPresenter {

    override fun checkPartnerStatus(partnerId: Long) {
        subscribe(liveDataSource.getAnchorInfo(), object : LiveSubscriber<ZTAnchorInfo>(view) {
            override fun onSuccess(data: ZTAnchorInfo?) {
                data?.partnerInfo?.firstOrNull { it.partnerId == partnerId }?.let {
                    view.onAnchorInfoLoaded(it)
                }
            }
        })
    }

    override fun queryAuthStatus(partnerId: String, silentAuthFail: Boolean) {
        subscribe(certificateDataSource.getPartnerStatus(partnerId), object : LiveSubscriber<PartnerStatus>(view) {
            override fun onSuccess(data: PartnerStatus?) {
                if (silentAuthFail) {
                    view.onAuthFailed(data)
                } else {
                    view.onAuthStatusUpdated(data)
                }
            }
        })
    }
}
