/*
 * Fetches partner data through two data sources and passes the results to a nullable PartnerView
 * using the inherited subscribe. A status update fetches a PartnerStatus by id and lets isBind
 * choose which view callback gets it. An info lookup fetches the anchor info and narrows it to the
 * one partner whose id matches.
 */
package live.partner

import com.velreren.game.live.base.Unsubscribable
import com.velreren.live.push.ui.certificate.data.PartnerStatus
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource

class PartnerPresenterImpl(
    private val mLiveDataSource: ILiveDataSource,
    private val mDataSource: CertificateDataSource,
    private var view: PartnerView?
) : Unsubscribable(), PartnerPresenter {

    /**
     * isBind is not sent with the request; it only picks onPartnerBound or onPartnerUnbound.
     */
    override fun updatePartnerStatus(partnerId: String, isBind: Boolean) {
        val partnerStatusObservable = mDataSource.getPartnerStatus(partnerId)
        subscribe(partnerStatusObservable, object : LiveSubscriber<PartnerStatus>(view) {
            override fun onSuccess(partnerStatus: PartnerStatus?) {
                // The status is dropped when view is null at delivery.
                if (view != null) {
                    if (isBind) {
                        view!!.onPartnerBound(partnerStatus)
                    } else {
                        view!!.onPartnerUnbound(partnerStatus)
                    }
                }
            }
        })
    }

    override fun queryPartnerInfo(partnerId: Long) {
        // Picks the partner with the requested id out of the anchor info
        val createPartnerObservable: (LiveResult<ZTAnchorInfo>) -> ObservableSource<LiveResult<ZTAnchorInfo.PartnerInfo>> =
            { ztAnchorInfo: LiveResult<ZTAnchorInfo> ->
                val result = LiveResult<ZTAnchorInfo.PartnerInfo>()
                if (ztAnchorInfo.data != null && !ztAnchorInfo.data!!.partnerInfo
                        .isEmpty()
                ) {
                    val infos = ztAnchorInfo.data?.partnerInfo
                    // The loop does not stop at a match, so when two entries share the id the
                    // later one wins; when none matches, data stays null and no code is set.
                    for (info in infos!!) {
                        if (info.partnerId == partnerId) {
                            result.setCode("A00000")
                            result.data = info
                        }
                    }
                }
                Observable.create { emitter: ObservableEmitter<LiveResult<ZTAnchorInfo.PartnerInfo>>
                    ->
                    emitter.onNext(result)
                    // One item and then completion, so each anchor info emission yields exactly
                    // one partner result.
                    emitter.onComplete()
                }
            }
        val getPartnerObservable = mLiveDataSource.getAnchorInfo()
            .flatMap(createPartnerObservable)
        subscribe(getPartnerObservable, object : LiveSubscriber<ZTAnchorInfo.PartnerInfo>(view) {
            override fun onSuccess(partnerInfo: ZTAnchorInfo.PartnerInfo?) {
                // No matching partner means null data, so the view is not notified.
                if (partnerInfo != null) {
                    view!!.onPartnerInfoLoaded(partnerInfo)
                }
            }
        })
    }
}
