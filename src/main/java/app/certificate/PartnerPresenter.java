/*
 * Loads partner status for the status screen, and when a partner is selected, syncs that partner's
 * details and the broadcast config into app-wide singletons. loadPartnerList and loadPartnerStatus
 * both end in showPartnerStatus. selectPartner instead writes into AnchorInfoManager,
 * LiveCardManager and RtcParamsHelper, then signals onPartnerSynced once both of its sources
 * finish.
 */
package app.certificate;

import com.velreren.live.push.ui.certificate.data.PartnerListData;
import com.velreren.live.push.ui.certificate.data.PartnerStatus;
import com.velreren.live.push.ui.certificate.datasource.datasource.ICertificateDataSource;
import com.velreren.live.push.ui.config.BroadcastConfig;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;
import com.velreren.live.push.ui.net.datasource.ILiveDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import com.velreren.game.live.base.Unsubscribable;
import anchor.AnchorInfoManager;
import anchor.RtcParamsHelper;
import livecard.LiveCardManager;
import io.reactivex.Observable;

/**
 * 厂商接口presenter
 */

public class PartnerPresenter extends Unsubscribable implements com.velreren.game.live.base.BasePresenter {

    private ICertificateDataSource certificateSource;

    private ILiveDataSource liveSource;

    private PartnerStatusView view;

    public PartnerPresenter(PartnerStatusView view, ICertificateDataSource certificateSource, ILiveDataSource liveSource) {
        this.view = view;
        this.certificateSource = certificateSource;
        this.liveSource = liveSource;
    }

    /**
     * 拉取厂商列表
     */
    public void loadPartnerList() {
        // The two requests are chained with flatMap: the status request starts only after the
        // partner list arrives.
        subscribe(certificateSource.getPartnerList().flatMap(partnerListDataLiveResult -> {
                    if (partnerListDataLiveResult.getData() != null && partnerListDataLiveResult.getData().size() > 0) {
                        // Only the first entry is used, and any other partners in the list are
                        // ignored.
                        PartnerListData partnerListData = partnerListDataLiveResult.getData().get(0);
                        // String concatenation turns the id into the String that getPartnerStatus
                        // takes, so a numeric id 1024 becomes "1024".
                        String partnerId = partnerListData.getPartnerId() + "";
                        return certificateSource.getPartnerStatus(partnerId);
                    }
                    return null;
                }),
                new LiveSubscriber<PartnerStatus>(view) {
                    @Override
                    public void onSuccess(PartnerStatus partnerStatus) {
                        view.showPartnerStatus(partnerStatus);
                    }
                });
    }

    public void loadPartnerStatus(String partnerId) {
        subscribe(certificateSource.getPartnerStatus(partnerId),
                new LiveSubscriber<PartnerStatus>(view) {
                    @Override
                    public void onSuccess(PartnerStatus partnerStatus) {
                        view.showPartnerStatus(partnerStatus);
                    }
                });
    }

    public void selectPartner(long partnerId) {
        // concat subscribes to the broadcast config only after the anchor-info stream completes.
        // So the partner info always arrives first, and an error there stops the config load. The
        // raw Observable cast lets the two differently typed streams feed one LiveSubscriber of
        // Object.
        subscribe((Observable) Observable.concat(
                liveSource.getAnchorInfo()
                        .map(result -> {
                            if (result.getData() != null && !result.getData().getPartnerInfo().isEmpty()) {
                                for (ZTAnchorInfo.PartnerInfo partnerInfo : result.getData().getPartnerInfo()) {
                                    if (partnerInfo.getPartnerId() == partnerId) {
                                        // The matching partner is wrapped in a new LiveResult
                                        // carrying code A00000 and the partner as data, so the
                                        // mapped stream still emits LiveResult values.
                                        LiveResult<ZTAnchorInfo.PartnerInfo> partnerInfoResult = new LiveResult<>();
                                        partnerInfoResult.setCode("A00000");
                                        partnerInfoResult.setData(partnerInfo);
                                        return partnerInfoResult;
                                    }
                                }
                            }
                            // Reached when the anchor has no data, no partners, or no partner with
                            // the requested id. Throwing inside map delivers this to the
                            // subscriber as an error.
                            throw new Exception("no partner info! target partnerId:" + partnerId);
                        }),
                RtcParamsHelper.getInstance().loadBroadcastConfig()),
                new LiveSubscriber<Object>(view) {

                    @Override
                    public void onComplete() {
                        view.onPartnerSynced();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Items are told apart by type. Partner info is stored and live cards are
                        // refreshed, a BroadcastConfig replaces the current one, and anything else
                        // is ignored.
                        if (o instanceof ZTAnchorInfo.PartnerInfo) {
                            AnchorInfoManager.getInstance().setPartnerInfo((ZTAnchorInfo.PartnerInfo) o);
                            LiveCardManager.INSTANCE.notifyChange();
                        } else if (o instanceof BroadcastConfig) {
                            RtcParamsHelper.getInstance().setBroadcastConfig((BroadcastConfig) o);
                        }
                    }
                });
    }
}
