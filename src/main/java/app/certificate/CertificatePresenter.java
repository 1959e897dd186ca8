/*
 * Drives the certification screen. Each public method starts one data-source request through the
 * inherited subscribe and passes the successful result to the matching CertificateView callback.
 * The four requests are independent and can be issued in any order. The presenter holds no state
 * beyond the injected view and data source, and every LiveSubscriber is constructed with that
 * view.
 */
package app.certificate;

import com.velreren.live.push.ui.certificate.data.AnchorSensitiveInfo;
import com.velreren.live.push.ui.certificate.data.ArtificialData;
import com.velreren.live.push.ui.certificate.data.PartnerStatus;
import com.velreren.live.push.ui.certificate.datasource.datasource.ICertificateDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import com.velreren.game.live.base.Unsubscribable;

/**
 * 认证信息接口presenter
 */

public class CertificatePresenter extends Unsubscribable implements com.velreren.game.live.base.BasePresenter {

    private ICertificateDataSource dataSource;

    private CertificateView view;

    public CertificatePresenter(CertificateView view, ICertificateDataSource certificateDataSource) {
        this.dataSource = certificateDataSource;
        this.view = view;
    }

    /**
     * 拉取厂商认证状态
     *
     * @param partnerId 厂商id
     */
    public void loadPartnerStatus(String partnerId) {
        subscribe(dataSource.getPartnerStatus(partnerId),
                new LiveSubscriber<PartnerStatus>(view) {
                    @Override
                    public void onSuccess(PartnerStatus partnerStatus) {
                        view.showPartnerStatus(partnerStatus);
                    }
                });
    }

    /**
     * 人工认证
     *
     * @param partnerId partnerId
     */
    public void requestArtificialCertificate(String partnerId) {
        // Reuses the four-argument artificialCertificate call, putting the partner id in the first
        // slot and null in the other three.
        subscribe(dataSource.artificialCertificate(partnerId, null, null, null),
                new LiveSubscriber<ArtificialData>(view) {
                    @Override
                    public void onSuccess(ArtificialData artificialData) {
                        view.showArtificialResult(artificialData);
                    }
                });
    }

    /**
     * 实名认证敏感信息查询
     */
    public void loadSensitiveInfo() {
        subscribe(dataSource.getAnchorSensitiveInfo(),
                new LiveSubscriber<AnchorSensitiveInfo>(view) {
                    @Override
                    public void onSuccess(AnchorSensitiveInfo anchorSensitiveInfo) {
                        view.showSensitiveInfo(anchorSensitiveInfo);
                    }

                    // The override does not call super, so the base handling for error codes is
                    // skipped. A failed lookup just leaves the sensitive info unshown.
                    @Override
                    public void onErrorCode(String code, String msg, AnchorSensitiveInfo data) {
                        // 忽略错误码
                    }
                });
    }

    /**
     * 校验身份证信息
     *
     * @param fullName  姓名
     * @param identity  证件号
     * @param faceToken 验证码
     */
    public void verifyIdCard(String fullName, String identity, String faceToken) {
        // The face token is passed straight to verifyIdCard. Success is reported through
        // onVerifyIdCardSuccess, but only while the view is still set.
        subscribe(dataSource.verifyIdCard(fullName, identity, faceToken),
                new LiveSubscriber<Void>(view) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (view != null) {
                            view.onVerifyIdCardSuccess();
                        }
                    }
                });
    }
}
